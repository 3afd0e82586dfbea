// Device stand-in: the part of an Android device that starts this app under Robolectric and takes a
// person's typed commands. It is not the app's code and not a test; the README names it.
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts a {@link DeviceSession} under Robolectric. The arguments travel as a system property, since
 * Robolectric loads the session in a class loader of its own.
 *
 * <pre>
 * --storage DIR           the device's storage (required): the app's folders and the media store live in it
 * --screen CLASS          the activity to start instead of the manifest's launcher
 * --action ACTION         the starting intent's action; --data URI its data
 * --extra NAME[:TYPE]=V   an extra of the starting intent; TYPE is string (default), int, long, float,
 *                         bool, file (a java.io.File), uri (an android.net.Uri), strings (comma separated String[]), class,
 *                         enum (CLASS.CONSTANT, e.g. android.widget.ImageView$ScaleType.FIT_CENTER),
 *                         videoparts (the collage's cells: PATH@LEFT,BOTTOM,WIDTH,HEIGHT;..., BOTTOM from the frame's foot)
 * --script FILE           read the commands from FILE instead of standard input
 * --log                   print the app's log
 * </pre>
 */
public class Device {
    static final String ARGS = "device.args";

    public static void main(String[] args) {
        System.setProperty(ARGS, String.join("\u0001", args));
        Result result = new JUnitCore().run(DeviceSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
