/*
 * Settings screen for the editor and camera modes. The activity hosts SettingsFragment, which
 * reads a mode and a type from the launching intent, removes the preferences that do not apply,
 * and binds a multi-select list of random operations to string arrays chosen by mode. The
 * selection is stored in PrefsManager under PREF_SETTINGS_RANDOM_OPS followed by the mode number.
 * The static getRandomOpsValueSet reads that same key, falling back to the mode's default array,
 * so other screens can pick up the choice. The fragment also keeps PREF_RANDOM_EFFECT enabled only
 * while PREF_CAPTURE_N is on.
 */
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

public class SettingsActivity extends AppCompatActivity {
    /**
     * Prefix of the per-mode storage key; the mode number is appended, so mode 31 gives
     * PREF_SETTINGS_RANDOM_OPS31.
     */
    public final static String PREF_SETTINGS_RANDOM_OPS = "PREF_SETTINGS_RANDOM_OPS";

    /**
     * Editor mode codes; their values double as suffixes of the storage key, so changing one
     * leaves the selection saved under the old number unread.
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

    /**
     * Camera mode codes; they share the key space with the editor modes, so every mode value must
     * stay distinct from all the others.
     */
    public final static int MODE_DEFAULT_CAMERA = 1;
    public static final int MODE_BLENDER_CAMERA = 2;
    public static final int MODE_COLLAGE_CAMERA = 3;
    public static final int MODE_SHAPE_CAMERA = 4;
    public static final int MODE_MIRROR_CAMERA = 5;
    public static final int MODE_BLUR_CAMERA = 6;

    /**
     * Values of INTENT_SETTINGS_TYPE; an intent without that extra is treated as TYPE_EDITOR.
     */
    public static final int TYPE_EDITOR = 1;
    public static final int TYPE_CAMERA = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_and_camera_settings);
        AppUtils.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Every onCreate, recreation included, replaces whatever fragment is in content_frame with
        // a fresh SettingsFragment.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
        initAdv();
    }

    protected void initAdv(){

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back key, and every item is reported as handled.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }
        return (true);
    }

    /**
     * Static reader for other screens. It picks the default array by mode exactly as
     * setupRandomOps does and returns the set stored for that mode, with the defaults as the
     * fallback. Unknown modes fall back to the default-camera defaults, but the key still uses the
     * given number, so mode 7 reads PREF_SETTINGS_RANDOM_OPS7 with default-camera values.
     */
    public static Set<String> getRandomOpsValueSet(int mode, Context ctx) {
        int defaultValuesRes;

        switch (mode) {
            case MODE_DEFAULT_EDITOR:
                defaultValuesRes = R.array.defaultEditorRandomOpsDefaultValues;
                break;
            case MODE_DEFAULT_CAMERA:
                defaultValuesRes = R.array.defaultCameraRandomOpsDefaultValues;
                break;
            case MODE_BLENDER_EDITOR:
                defaultValuesRes = R.array.blenderEditorRandomOpsDefaultValues;
                break;
            case MODE_BLUR_EDITOR:
                defaultValuesRes = R.array.blurEditorRandomOpsDefaultValues;
                break;
            case MODE_BLENDER_CAMERA:
                defaultValuesRes = R.array.blenderCameraRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_CAMERA:
                defaultValuesRes = R.array.collageCameraRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_G:
                defaultValuesRes = R.array.collageEditorGRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_S:
                defaultValuesRes = R.array.collageEditorSRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_F:
                defaultValuesRes = R.array.collageEditorFRandomOpsDefaultValues;
                break;
            case MODE_SHAPE_EDITOR:
                defaultValuesRes = R.array.shapeEditorRandomOpsDefaultValues;
                break;
            case MODE_SHAPE_CAMERA:
                defaultValuesRes = R.array.shapeCameraRandomOpsDefaultValues;
                break;
            case MODE_MIRROR_EDITOR:
                defaultValuesRes = R.array.mirrorEditorRandomOpsDefaultValues;
                break;
            case MODE_SQUARE_EDITOR:
                defaultValuesRes = R.array.squareEditorRandomOpsDefaultValues;
                break;
            case MODE_PIP_EDITOR:
                defaultValuesRes = R.array.pipEditorRandomOpsDefaultValues;
                break;
            case MODE_MIRROR_CAMERA:
                defaultValuesRes = R.array.mirrorCameraRandomOpsDefaultValues;
                break;
            // MODE_BLUR_CAMERA shares the blur editor's default array, matching setupRandomOps,
            // which also gives it the blur editor's entries and values.
            case MODE_BLUR_CAMERA:
                defaultValuesRes = R.array.blurEditorRandomOpsDefaultValues;
                break;
            default:
                defaultValuesRes = R.array.defaultCameraRandomOpsDefaultValues;
                break;
        }
        String[] randomOpsDefaultValues = ctx.getResources().getStringArray(defaultValuesRes);
        Set<String> dValueSet = new HashSet<>(Arrays.asList(randomOpsDefaultValues));
        return PrefsManager.peekInstance().getStringSet(PREF_SETTINGS_RANDOM_OPS + mode, dValueSet);
    }

    /**
     * mode and type are fixed in onCreate from the activity's intent. setupRandomOps fills
     * entries, entryValues and defaultValues, which the summary and lookup helpers then read, so
     * setupRandomOps must run before either of them.
     */
    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

        private int mode;
        private int type;
        /**
         * Parallel arrays: entries[i] is the label shown for entryValues[i], and getEntryName
         * walks them together.
         */
        private String[] entries;
        private String[] entryValues;
        /**
         * Default selection used as the fallback when reading the current mode's stored set.
         */
        private String[] defaultValues;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);

            // Called before setupRandomOps and getSelectedOps, which reach PrefsManager only
            // through peekInstance().
            PrefsManager.getInstance(getActivity());

            // Missing extras default to MODE_DEFAULT_CAMERA and TYPE_EDITOR, so an intent with
            // neither shows the editor layout with default-camera operations.
            mode = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_MODE", MODE_DEFAULT_CAMERA);
            type = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", TYPE_EDITOR);
            PreferenceCategory settingsPref = (PreferenceCategory) findPreference("PREF_SETTINGS");
            // Editor screens drop all three capture-related preferences. On camera screens only
            // collage camera keeps PREF_RANDOM_EFFECT and PREF_CAPTURE_N, with the effect enabled
            // only while PREF_CAPTURE_N is true (read with a default of false).
            if (type == TYPE_EDITOR) {
                settingsPref.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
                settingsPref.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                settingsPref.removePreference(findPreference("PREF_CAPTURE_N"));

            } else switch (mode) {
                case MODE_COLLAGE_CAMERA:
                    boolean nValue = PrefsManager.peekInstance().getBoolean("PREF_CAPTURE_N", false);
                    findPreference("PREF_RANDOM_EFFECT").setEnabled(nValue);
                    break;
                default:
                    settingsPref.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    settingsPref.removePreference(findPreference("PREF_CAPTURE_N"));
                    break;
            }
            // Runs last, after the removals, and fills the entry arrays that the summary depends
            // on.
            setupRandomOps();

        }

        /**
         * Chooses three parallel resource arrays by mode, binds them to PREF_RANDOM_OPERATIONS,
         * and attaches listeners that load and store the selection under the mode's own key. Each
         * mode therefore keeps a separate choice on the one shared preference.
         */
        private void setupRandomOps() {
            int entriesRes;
            int entryValuesRes;
            int defaultValuesRes;

            switch (mode) {
                case MODE_DEFAULT_EDITOR:
                    entriesRes = R.array.defaultEditorRandomOpsEntries;
                    entryValuesRes = R.array.defaultEditorRandomOpsValues;
                    defaultValuesRes = R.array.defaultEditorRandomOpsDefaultValues;
                    break;
                case MODE_DEFAULT_CAMERA:
                    entriesRes = R.array.defaultCameraRandomOpsEntries;
                    entryValuesRes = R.array.defaultCameraRandomOpsValues;
                    defaultValuesRes = R.array.defaultCameraRandomOpsDefaultValues;
                    break;
                case MODE_BLENDER_EDITOR:
                    entriesRes = R.array.blenderEditorRandomOpsEntries;
                    entryValuesRes = R.array.blenderEditorRandomOpsValues;
                    defaultValuesRes = R.array.blenderEditorRandomOpsDefaultValues;
                    break;
                case MODE_BLUR_EDITOR:
                    entriesRes = R.array.blurEditorRandomOpsEntries;
                    entryValuesRes = R.array.blurEditorRandomOpsValues;
                    defaultValuesRes = R.array.blurEditorRandomOpsDefaultValues;
                    break;
                case MODE_BLENDER_CAMERA:
                    entriesRes = R.array.blenderCameraRandomOpsEntries;
                    entryValuesRes = R.array.blenderCameraRandomOpsValues;
                    defaultValuesRes = R.array.blenderCameraRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_CAMERA:
                    entriesRes = R.array.collageCameraRandomOpsEntries;
                    entryValuesRes = R.array.collageCameraRandomOpsValues;
                    defaultValuesRes = R.array.collageCameraRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_G:
                    entriesRes = R.array.collageEditorGRandomOpsEntries;
                    entryValuesRes = R.array.collageEditorGRandomOpsValues;
                    defaultValuesRes = R.array.collageEditorGRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_S:
                    entriesRes = R.array.collageEditorSRandomOpsEntries;
                    entryValuesRes = R.array.collageEditorSRandomOpsValues;
                    defaultValuesRes = R.array.collageEditorSRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_F:
                    entriesRes = R.array.collageEditorFRandomOpsEntries;
                    entryValuesRes = R.array.collageEditorFRandomOpsValues;
                    defaultValuesRes = R.array.collageEditorFRandomOpsDefaultValues;
                    break;
                case MODE_SHAPE_EDITOR:
                    entriesRes = R.array.shapeEditorRandomOpsEntries;
                    entryValuesRes = R.array.shapeEditorRandomOpsValues;
                    defaultValuesRes = R.array.shapeEditorRandomOpsDefaultValues;
                    break;
                case MODE_MIRROR_EDITOR:
                    entriesRes = R.array.mirrorEditorRandomOpsEntries;
                    entryValuesRes = R.array.mirrorEditorRandomOpsValues;
                    defaultValuesRes = R.array.mirrorEditorRandomOpsDefaultValues;
                    break;
                case MODE_SQUARE_EDITOR:
                    entriesRes = R.array.squareEditorRandomOpsEntries;
                    entryValuesRes = R.array.squareEditorRandomOpsValues;
                    defaultValuesRes = R.array.squareEditorRandomOpsDefaultValues;
                    break;
                case MODE_PIP_EDITOR:
                    entriesRes = R.array.pipEditorRandomOpsEntries;
                    entryValuesRes = R.array.pipEditorRandomOpsValues;
                    defaultValuesRes = R.array.pipEditorRandomOpsDefaultValues;
                    break;
                case MODE_SHAPE_CAMERA:
                    entriesRes = R.array.shapeCameraRandomOpsEntries;
                    entryValuesRes = R.array.shapeCameraRandomOpsValues;
                    defaultValuesRes = R.array.shapeCameraRandomOpsDefaultValues;
                    break;
                case MODE_MIRROR_CAMERA:
                    entriesRes = R.array.mirrorCameraRandomOpsEntries;
                    entryValuesRes = R.array.mirrorCameraRandomOpsValues;
                    defaultValuesRes = R.array.mirrorCameraRandomOpsDefaultValues;
                    break;
                // Blur camera reuses the blur editor arrays, the same as getRandomOpsValueSet's
                // defaults.
                case MODE_BLUR_CAMERA:
                    entriesRes = R.array.blurEditorRandomOpsEntries;
                    entryValuesRes = R.array.blurEditorRandomOpsValues;
                    defaultValuesRes = R.array.blurEditorRandomOpsDefaultValues;
                    break;
                // Any other mode falls back to the default-camera arrays, while the storage key
                // still carries the actual mode number.
                default:
                    entriesRes = R.array.defaultCameraRandomOpsEntries;
                    entryValuesRes = R.array.defaultCameraRandomOpsValues;
                    defaultValuesRes = R.array.defaultCameraRandomOpsDefaultValues;
                    break;
            }

            entries = getResources().getStringArray(entriesRes);
            entryValues = getResources().getStringArray(entryValuesRes);
            defaultValues = getResources().getStringArray(defaultValuesRes);


            MultiSelectListPreference randomOpsPref = (MultiSelectListPreference) findPreference("PREF_RANDOM_OPERATIONS");
            randomOpsPref.setEntries(entries);
            randomOpsPref.setEntryValues(entryValues);
            // The preference's own values are overwritten with the per-mode set, because the one
            // preference from R.xml.preferences serves every mode.
            randomOpsPref.setValues(getSelectedOps());
            randomOpsPref.setSummary(getSummary());
            // Reloads the stored per-mode set on each click so the choices shown match the current
            // mode's key.
            randomOpsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    randomOpsPref.setValues(getSelectedOps());
                    return true;
                }
            });
            // Writes the new set under the mode's key before rebuilding the summary, because
            // getSummary reads back from PrefsManager; in the reverse order the summary would show
            // the old selection. A null value is accepted without being stored, and returning true
            // lets the preference keep the new value as well.
            randomOpsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (newValue == null) {
                        return true;
                    }
                    PrefsManager.peekInstance().putStringSet(PREF_SETTINGS_RANDOM_OPS + mode, (Set) newValue);
                    randomOpsPref.setSummary(getSummary());
                    return true;
                }
            });
        }


        /**
         * Passes a set built from defaultValues as the fallback to getStringSet; with no
         * PrefsManager instance the defaults are returned directly.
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
            // Each label is prepended, so labels appear in reverse of the set's iteration order,
            // which a HashSet does not fix: values labelled one then two give "[TWO]  [ONE]  ",
            // and an empty selection gives an empty string.
            String opsStr = "";
            Set<String> values = getSelectedOps();
            for (String value : values) {
                opsStr = "[" + getEntryName(value) + "]  " + opsStr;
            }
            return getString(R.string.pref_random_operations_summary, opsStr);
        }

        /**
         * Linear search over the parallel arrays where the first match wins; a value with no match
         * yields an empty string and shows as [].
         */
        private String getEntryName(String value) {
            String entry = "";
            for (int i = 0; i < entries.length; i++) {
                if (value.equals(entryValues[i])) {
                    entry = entries[i];
                    break;
                }
            }
            // toUpperCase() without arguments uses the default locale.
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
            // Registered in onResume and removed in onPause, so changes are tracked only while the
            // fragment is visible and the listener does not outlive it.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);


        }

        @Override
        public void onPause() {
            // Unregistered before super.onPause, pairing with the registration in onResume.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }
    }


}
