// Device stand-in: the device's cameras (Robolectric's Camera shadow: a back and a front camera whose
// preview streams frames while the device's time passes) and a person's "no" to a permission request.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * Sets up two cameras with zoom through Robolectric's Camera shadow. Answers a pending permission
 * request with a refusal, clearing the activity's open-request flag so it may ask again. Walks
 * view trees to push preview frames and to notice a view whose camera has changed.
 */
class DeviceCamera {
    /** Set by the `refuse` command: the next permission request is refused. */
    static boolean refuseNext;

    /** A back camera (id 0) and a front camera (id 1), as most phones have, with flash and zoom. */
    static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Both zoom up to 4x (30 steps); the shadow keeps each camera's parameters between opens.
        for (int id = 0; id < 2; id++) {
            Camera camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            params.set("zoom-supported", "true");
            params.set("max-zoom", "30");
            params.set("zoom", "0");
            camera.setParameters(params);
            camera.release();
        }
    }

    /**
     * Answers a permission request with "no" when the person said so: the app then hears the
     * refusal, and (as Android does after a refusal) may show why it asks before asking again.
     */
    static boolean refuse(Application app, Activity activity, ShadowActivity.PermissionsRequest request) throws Exception {
        if (!refuseNext) {
            return false;
        }
        refuseNext = false;
        shadowOf(app).denyPermissions(request.requestedPermissions);
        int[] denied = new int[request.requestedPermissions.length];
        for (int i = 0; i < denied.length; i++) {
            denied[i] = android.content.pm.PackageManager.PERMISSION_DENIED;
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], true);
        }
        answered(activity);
        System.out.println("permission refused: " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        return true;
    }

    /**
     * The request has its answer: as on a phone, the activity may ask again (Android answers a
     * request made while another is open with an empty refusal).
     */
    static void answered(Activity activity) throws Exception {
        java.lang.reflect.Field open = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        open.setAccessible(true);
        open.setBoolean(activity, false);
        // The request went out as an intent to the system's permission screen, which is this device.
        ShadowActivity.IntentForResult asked = shadowOf(activity).peekNextStartedActivityForResult();
        if (asked != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
            shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity.getApplication()).getNextStartedActivity();
        }
    }

    private static final java.util.Map<View, Object> viewCameras = new java.util.WeakHashMap<>();

    /**
     * A paused and resumed camera view loses its GL surface, as on a phone, and the device creates
     * it anew: seen here as the view holding another camera than the last time it was looked at.
     */
    static boolean surfaceLost(View v) throws Exception {
        if (!(v instanceof SurfaceTexture.OnFrameAvailableListener)) {
            return false;
        }
        boolean seen = viewCameras.containsKey(v);
        Object camera = v.getClass().getMethod("getCamera").invoke(v);
        Object last = viewCameras.put(v, camera);
        return seen && camera != null && camera != last;
    }

    /** As time passes, each view that shows a camera preview stream gets a new frame. */
    static void frame(View v) {
        // The listener gets null as its texture, whereas Android passes the SurfaceTexture that
        // has the new frame.
        if (v instanceof SurfaceTexture.OnFrameAvailableListener && v.getWidth() > 0) {
            ((SurfaceTexture.OnFrameAvailableListener) v).onFrameAvailable(null);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                frame(g.getChildAt(i));
            }
        }
    }
}
