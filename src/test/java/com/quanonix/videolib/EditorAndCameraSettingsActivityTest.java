/*
 * Tests the editor and camera settings screen, which is opened with a mode and a type in its
 * intent. `open` returns the preference fragment placed in the content frame. The first test
 * stores a choice through the preference's change listener, then reopens the screen and reads the
 * choice back both through the fragment and through the static `getRandomOpsValueSet`. It also
 * checks that a second mode keeps its own value. The second test checks which capture preferences
 * each mode and type pairing includes.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;

import com.velsavex.corephoto.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The random operations each editor may change, chosen per editor mode and kept. */
@RunWith(RobolectricTestRunner.class)
public class EditorAndCameraSettingsActivityTest {

    private static PreferenceFragment open(int mode, int type) {
        Intent intent = new Intent().putExtra("INTENT_SETTINGS_MODE", mode).putExtra("INTENT_SETTINGS_TYPE", type);
        EditorAndCameraSettingsActivity a = Robolectric.buildActivity(EditorAndCameraSettingsActivity.class, intent).setup().get();
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void aChoiceIsKeptUnderItsEditorsModeAndReadBackOnReopening() {
        PreferenceFragment shape = open(SettingsActivity.MODE_SHAPE_EDITOR, SettingsActivity.TYPE_EDITOR);
        MultiSelectListPreference ops = (MultiSelectListPreference) shape.findPreference("PREF_RANDOM_OPERATIONS");
        // The square editor's value is read before any change. The later comparison then shows
        // that writing under the shape mode left it untouched.
        Set<String> defaults = SettingsActivity.getRandomOpsValueSet(SettingsActivity.MODE_SQUARE_EDITOR,
                RuntimeEnvironment.getApplication());
        // `Set` equality goes by contents, so this `HashSet` matches whatever `Set` implementation
        // is read back.
        Set<String> one = new HashSet<>(Collections.singleton(ops.getEntryValues()[0].toString()));
        // The listener is called directly rather than `setValues`, so the activity's own change
        // handling must store the value. The reopen below proves that it does.
        ops.getOnPreferenceChangeListener().onPreferenceChange(ops, one);

        PreferenceFragment again = open(SettingsActivity.MODE_SHAPE_EDITOR, SettingsActivity.TYPE_EDITOR);
        assertEquals(one, ((MultiSelectListPreference) again.findPreference("PREF_RANDOM_OPERATIONS")).getValues());
        assertEquals(one, SettingsActivity.getRandomOpsValueSet(SettingsActivity.MODE_SHAPE_EDITOR, RuntimeEnvironment.getApplication()));
        // Another editor keeps its own choice.
        assertEquals(defaults, SettingsActivity.getRandomOpsValueSet(SettingsActivity.MODE_SQUARE_EDITOR,
                RuntimeEnvironment.getApplication()));
    }

    @Test
    public void onlyTheCollageCameraOffersTheCapturePreferences() {
        // An editor-type screen has no capture options at all.
        PreferenceFragment editor = open(SettingsActivity.MODE_COLLAGE_EDITOR_G, SettingsActivity.TYPE_EDITOR);
        assertNull(editor.findPreference("PREF_SHOW_AFTER_CAPTURE"));
        PreferenceFragment collageCamera = open(SettingsActivity.MODE_COLLAGE_CAMERA, SettingsActivity.TYPE_CAMERA);
        assertNotNull(collageCamera.findPreference("PREF_CAPTURE_N"));
        // The plain camera shows the after-capture option but not the capture count. The count
        // appears only with the collage camera mode above.
        PreferenceFragment camera = open(SettingsActivity.MODE_DEFAULT_CAMERA, SettingsActivity.TYPE_CAMERA);
        assertNotNull(camera.findPreference("PREF_SHOW_AFTER_CAPTURE"));
        assertNull(camera.findPreference("PREF_CAPTURE_N"));
    }
}
