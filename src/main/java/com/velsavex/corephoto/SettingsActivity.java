package com.velsavex.corephoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.PrefsManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings screen for the random operations of each editor and camera mode; the chosen values are
 * stored under PREF_SETTINGS_RANDOM_OPS followed by the mode number.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * The mode is appended to this key, e.g. mode 32 is stored as "PREF_SETTINGS_RANDOM_OPS32";
     * changing a mode number therefore loses any saved choice for that mode.
     */
    public final static String PREF_SETTINGS_RANDOM_OPS = "PREF_SETTINGS_RANDOM_OPS";

    /**
     * Editor modes are 11 and up, camera modes 1 to 6; the values must stay distinct because each
     * one names its own preference key.
     */
    public static final int MODE_DEFAULT_EDITOR = 11;
    public static final int MODE_BLENDER_EDITOR = 21;
    public static final int MODE_COLLAGE_EDITOR_G = 31;
    public static final int MODE_COLLAGE_EDITOR_S = 32;
    public static final int MODE_COLLAGE_EDITOR_F = 33;
    public static final int MODE_SHAPE_EDITOR = 41;
    public static final int MODE_MIRROR_EDITOR = 51;
    public static final int MODE_PIP_EDITOR = 102;
    public static final int MODE_SQUARE_EDITOR = 101;

    public static final int MODE_BLUR_EDITOR = 61;

    public final static int MODE_DEFAULT_CAMERA = 1;
    public static final int MODE_BLENDER_CAMERA = 2;
    public static final int MODE_COLLAGE_CAMERA = 3;
    public static final int MODE_SHAPE_CAMERA = 4;
    public static final int MODE_MIRROR_CAMERA = 5;
    public static final int MODE_BLUR_CAMERA = 6;

    public static final int TYPE_EDITOR = 1;
    public static final int TYPE_CAMERA = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_editor_and_camera_settings);
        AppUtils.getInstance(this);
        Toolbar toolbar = findViewById(ResourceIds.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The fragment reads the mode and type from this activity's intent, so the intent must be
        // in place before the fragment is created.
        getFragmentManager().beginTransaction().replace(ResourceIds.id.content_frame, new SettingsFragment()).commit();
        initAdv();
    }

    protected void initAdv(){

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection is ever passed on to the superclass.
        return (true);
    }

    /**
     * Gives the random-operation set saved for a mode, falling back to that mode's default array
     * when nothing is saved. It requires PrefsManager to have been created already, because
     * peekInstance is not checked for null here.
     */
    public static Set<String> getRandomOpsValueSet(int mode, Context ctx) {
        int defaultValuesRes;

        switch (mode) {
            case MODE_DEFAULT_EDITOR:
                defaultValuesRes = ResourceIds.array.defaultEditorRandomOpsDefaultValues;
                break;
            case MODE_DEFAULT_CAMERA:
                defaultValuesRes = ResourceIds.array.defaultCameraRandomOpsDefaultValues;
                break;
            case MODE_BLENDER_EDITOR:
                defaultValuesRes = ResourceIds.array.blenderEditorRandomOpsDefaultValues;
                break;
            case MODE_BLUR_EDITOR:
                defaultValuesRes = ResourceIds.array.blurEditorRandomOpsDefaultValues;
                break;
            case MODE_BLENDER_CAMERA:
                defaultValuesRes = ResourceIds.array.blenderCameraRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_CAMERA:
                defaultValuesRes = ResourceIds.array.collageCameraRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_G:
                defaultValuesRes = ResourceIds.array.collageEditorGRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_S:
                defaultValuesRes = ResourceIds.array.collageEditorSRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_F:
                defaultValuesRes = ResourceIds.array.collageEditorFRandomOpsDefaultValues;
                break;
            case MODE_SHAPE_EDITOR:
                defaultValuesRes = ResourceIds.array.shapeEditorRandomOpsDefaultValues;
                break;
            case MODE_SHAPE_CAMERA:
                defaultValuesRes = ResourceIds.array.shapeCameraRandomOpsDefaultValues;
                break;
            case MODE_MIRROR_EDITOR:
                defaultValuesRes = ResourceIds.array.mirrorEditorRandomOpsDefaultValues;
                break;
            case MODE_SQUARE_EDITOR:
                defaultValuesRes = ResourceIds.array.squareEditorRandomOpsDefaultValues;
                break;
            case MODE_PIP_EDITOR:
                defaultValuesRes = ResourceIds.array.pipEditorRandomOpsDefaultValues;
                break;
            case MODE_MIRROR_CAMERA:
                defaultValuesRes = ResourceIds.array.mirrorCameraRandomOpsDefaultValues;
                break;
            // The blur camera shares the blur editor's defaults, and the same mapping appears in
            // setupRandomOps; both switches have to be changed together.
            case MODE_BLUR_CAMERA:
                defaultValuesRes = ResourceIds.array.blurEditorRandomOpsDefaultValues;
                break;
            // An unknown mode gets the default camera's defaults but still reads and writes its
            // own key.
            default:
                defaultValuesRes = ResourceIds.array.defaultCameraRandomOpsDefaultValues;
                break;
        }
        String[] randomOpsDefaultValues = ctx.getResources().getStringArray(defaultValuesRes);
        Set<String> dValueSet = new HashSet<>(Arrays.asList(randomOpsDefaultValues));
        Set<String> retValueSet = PrefsManager.peekInstance().getStringSet(PREF_SETTINGS_RANDOM_OPS + mode, dValueSet);
        return retValueSet;
    }

    /**
     * Shows the random-operation choices for one mode and type; the capture-related preferences
     * are only for camera types.
     */
    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private int mode;
        private int type;
        private String[] entries;
        private String[] entryValues;
        private String[] defaultValues;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(ResourceIds.xml.preferences);

            // Creates the PrefsManager singleton, which getSelectedOps and the listeners reach
            // through peekInstance.
            PrefsManager.getInstance(getActivity());

            // With no extras, the mode is the default camera and the type is editor, so the
            // camera-only preferences get removed.
            mode = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_MODE", MODE_DEFAULT_CAMERA);
            type = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", TYPE_EDITOR);
            PreferenceCategory settingsPref = (PreferenceCategory) findPreference("PREF_SETTINGS");
            // An editor type hides all three capture preferences; a camera type keeps
            // PREF_RANDOM_EFFECT and PREF_CAPTURE_N only in collage camera mode.
            if (type == TYPE_EDITOR) {
                settingsPref.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
                settingsPref.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                settingsPref.removePreference(findPreference("PREF_CAPTURE_N"));

            } else switch (mode) {
                case MODE_COLLAGE_CAMERA:
                    boolean nValue = PrefsManager.peekInstance().getBoolean("PREF_CAPTURE_N", false);
                    // Random effect can be used only while the capture-N switch is on;
                    // onSharedPreferenceChanged keeps this in step afterwards.
                    findPreference("PREF_RANDOM_EFFECT").setEnabled(nValue);
                    break;
                default:
                    settingsPref.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    settingsPref.removePreference(findPreference("PREF_CAPTURE_N"));
                    break;
            }
            setupRandomOps();

        }

        /**
         * Fills the multi-select list with the arrays for the current mode. entries and
         * entryValues must line up index by index, because getEntryName pairs them by position.
         */
        private void setupRandomOps() {
            int entriesRes;
            int entryValuesRes;
            int defaultValuesRes;

            switch (mode) {
                case MODE_DEFAULT_EDITOR:
                    entriesRes = ResourceIds.array.defaultEditorRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.defaultEditorRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.defaultEditorRandomOpsDefaultValues;
                    break;
                case MODE_DEFAULT_CAMERA:
                    entriesRes = ResourceIds.array.defaultCameraRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.defaultCameraRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.defaultCameraRandomOpsDefaultValues;
                    break;
                case MODE_BLENDER_EDITOR:
                    entriesRes = ResourceIds.array.blenderEditorRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.blenderEditorRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.blenderEditorRandomOpsDefaultValues;
                    break;
                case MODE_BLUR_EDITOR:
                    entriesRes = ResourceIds.array.blurEditorRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.blurEditorRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.blurEditorRandomOpsDefaultValues;
                    break;
                case MODE_BLENDER_CAMERA:
                    entriesRes = ResourceIds.array.blenderCameraRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.blenderCameraRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.blenderCameraRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_CAMERA:
                    entriesRes = ResourceIds.array.collageCameraRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.collageCameraRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.collageCameraRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_G:
                    entriesRes = ResourceIds.array.collageEditorGRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.collageEditorGRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.collageEditorGRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_S:
                    entriesRes = ResourceIds.array.collageEditorSRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.collageEditorSRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.collageEditorSRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_F:
                    entriesRes = ResourceIds.array.collageEditorFRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.collageEditorFRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.collageEditorFRandomOpsDefaultValues;
                    break;
                case MODE_SHAPE_EDITOR:
                    entriesRes = ResourceIds.array.shapeEditorRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.shapeEditorRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.shapeEditorRandomOpsDefaultValues;
                    break;
                case MODE_MIRROR_EDITOR:
                    entriesRes = ResourceIds.array.mirrorEditorRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.mirrorEditorRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.mirrorEditorRandomOpsDefaultValues;
                    break;
                case MODE_SQUARE_EDITOR:
                    entriesRes = ResourceIds.array.squareEditorRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.squareEditorRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.squareEditorRandomOpsDefaultValues;
                    break;
                case MODE_PIP_EDITOR:
                    entriesRes = ResourceIds.array.pipEditorRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.pipEditorRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.pipEditorRandomOpsDefaultValues;
                    break;
                case MODE_SHAPE_CAMERA:
                    entriesRes = ResourceIds.array.shapeCameraRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.shapeCameraRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.shapeCameraRandomOpsDefaultValues;
                    break;
                case MODE_MIRROR_CAMERA:
                    entriesRes = ResourceIds.array.mirrorCameraRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.mirrorCameraRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.mirrorCameraRandomOpsDefaultValues;
                    break;
                case MODE_BLUR_CAMERA:
                    entriesRes = ResourceIds.array.blurEditorRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.blurEditorRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.blurEditorRandomOpsDefaultValues;
                    break;
                default:
                    entriesRes = ResourceIds.array.defaultCameraRandomOpsEntries;
                    entryValuesRes = ResourceIds.array.defaultCameraRandomOpsValues;
                    defaultValuesRes = ResourceIds.array.defaultCameraRandomOpsDefaultValues;
                    break;
            }

            entries = getResources().getStringArray(entriesRes);
            entryValues = getResources().getStringArray(entryValuesRes);
            defaultValues = getResources().getStringArray(defaultValuesRes);


            MultiSelectListPreference randomOpsPref = (MultiSelectListPreference) findPreference("PREF_RANDOM_OPERATIONS");
            randomOpsPref.setEntries(entries);
            randomOpsPref.setEntryValues(entryValues);
            // Loads the stored set into the list so that the checked items match what
            // getRandomOpsValueSet returns.
            randomOpsPref.setValues(getSelectedOps());
            randomOpsPref.setSummary(getSummary());
            randomOpsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Reloads the saved set each time the list is opened, so the checks match the
                    // value stored under the mode key.
                    randomOpsPref.setValues(getSelectedOps());
                    return true;
                }
            });
            randomOpsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // A null change is accepted but nothing is written.
                    if (newValue == null) {
                        return true;
                    }
                    // Saves under the key for this mode, not the key the list preference itself
                    // uses, so that each mode keeps its own set.
                    PrefsManager.peekInstance().putStringSet(PREF_SETTINGS_RANDOM_OPS + mode, (Set) newValue);
                    randomOpsPref.setSummary(getSummary());
                    return true;
                }
            });
        }


        /**
         * Falls back to the default array when PrefsManager has not been created or nothing has
         * been saved yet.
         */
        private Set<String> getSelectedOps() {
            Set<String> dValueSet = new HashSet<>(Arrays.asList(defaultValues));
            Set<String> retValueSet = dValueSet;

            if (PrefsManager.peekInstance() != null) {
                retValueSet = PrefsManager.peekInstance().getStringSet(PREF_SETTINGS_RANDOM_OPS + mode, dValueSet);
            }
            return retValueSet;
        }

        private String getSummary() {
            String opsStr = "";
            Set<String> values = getSelectedOps();
            for (String value : values) {
                // Each name is put in front of the earlier ones, so the summary lists them in
                // reverse order of iteration, e.g. "[B]  [A]  ". HashSet iteration order is not
                // fixed.
                opsStr = "[" + getEntryName(value) + "]  " + opsStr;
            }
            return getString(ResourceIds.string.pref_random_operations_summary, opsStr);
        }

        /**
         * A value with no matching entry gives an empty name, which shows as "[]".
         */
        private String getEntryName(String value) {
            String entry = "";
            for (int i = 0; i < entries.length; i++) {
                if (value.equals(entryValues[i])) {
                    entry = entries[i];
                    break;
                }
            }
            return entry.toUpperCase();
        }


        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("PREF_CAPTURE_N")) {
                boolean nValue = sharedPreferences.getBoolean(key, false);
                findPreference("PREF_RANDOM_EFFECT").setEnabled(nValue);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registered in onResume and removed in onPause, so changes to the capture-N switch
            // are only followed while the screen is visible.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);


        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }
    }


}
