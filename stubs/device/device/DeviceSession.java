// Device stand-in: runs the app under Robolectric and does the system's part (activity and service
// starts, results, permission answers, storage, media store) while a person types commands.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {DeviceSession.ShadowGLEnvironment.class, CodecStandIn.ShadowDeviceCodec.class,
        CodecStandIn.ShadowDeviceTexture.class, CodecStandIn.ShadowDeviceEgl.class, CodecStandIn.ShadowDeviceEglExt.class,
        CodecStandIn.ShadowDeviceMuxer.class, CodecStandIn.ShadowDeviceExtractor.class, EffectStandIn.class})
public class DeviceSession {

    /** The GL views run on the device's stand-in display, where a GL context always counts as current. */
    @org.robolectric.annotation.Implements(className = "android.filterfw.core.GLEnvironment", isInAndroidSdk = false)
    public static class ShadowGLEnvironment {
        @org.robolectric.annotation.Implementation
        protected static boolean isAnyContextActive() {
            return true;
        }

        @org.robolectric.annotation.Implementation
        protected boolean nativeInitWithCurrentContext() {
            return true;
        }
    }

    /** An activity on the back stack, with who started it and under which request code. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Map<View, int[]> glSizes = new java.util.WeakHashMap<>();
    private static final Map<View, Object> glThreads = new java.util.WeakHashMap<>();
    private Application app;
    private File storage;
    private CharSequence lastToast;
    private Object lastPermissionRequest;
    /** The last implicit intent that no app answered, with who asked for it: `answer` replies to it. */
    private Screen pendingCaller;
    private Intent pendingIntent;
    private int pendingRequestCode = -1;

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty(Device.ARGS, "").split("\u0001");
        String screen = null;
        String script = null;
        Intent start = new Intent();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("--storage")) {
                storage = new File(args[++i]).getAbsoluteFile();
            } else if (a.equals("--screen")) {
                screen = args[++i];
            } else if (a.equals("--action")) {
                start.setAction(args[++i]);
            } else if (a.equals("--data")) {
                start.setData(Uri.parse(args[++i]));
            } else if (a.equals("--extra")) {
                putExtra(start, args[++i]);
            } else if (a.equals("--log")) {
                org.robolectric.shadows.ShadowLog.stream = System.out;
            } else if (a.equals("--script")) {
                script = args[++i];
            } else if (!a.isEmpty()) {
                throw new IllegalArgumentException("unknown argument " + a);
            }
        }
        if (storage == null) {
            throw new IllegalArgumentException("--storage DIR is required");
        }
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        app = RuntimeEnvironment.getApplication();
        // The native graphics runtime sets itself up on the thread that first uses it; the app's
        // background loaders can't, so the main thread uses it first.
        Bitmap warm = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        new Canvas(warm).drawColor(0xff000000);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        warm.compress(Bitmap.CompressFormat.PNG, 100, png);
        android.graphics.BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        DeviceCamera.install();
        MediaStoreProvider.root = storage;
        MediaStandIn.install(storage);
        CodecStandIn.install();

        if (screen == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher");
            }
            screen = launchers.get(0).activityInfo.name;
            if (start.getAction() == null) {
                start.setAction(Intent.ACTION_MAIN);
            }
        }
        start.setComponent(new ComponentName(app, screen));
        launch(start, null, -1);
        settle();

        InputStream in = script == null ? System.in : new FileInputStream(script);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        say("ready: type `help` for the commands");
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            say("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                command(line);
            } catch (Exception e) {
                say("error: " + e);
            }
            settle();
        }
        while (!stack.isEmpty()) {
            stack.pop().controller.pause().stop().destroy();
        }
    }

    private static void putExtra(Intent intent, String spec) throws Exception {
        int eq = spec.indexOf('=');
        String name = spec.substring(0, eq);
        String value = spec.substring(eq + 1);
        String type = "string";
        int colon = name.indexOf(':');
        if (colon > 0) {
            type = name.substring(colon + 1);
            name = name.substring(0, colon);
        }
        switch (type) {
            case "int": intent.putExtra(name, Integer.parseInt(value)); break;
            case "long": intent.putExtra(name, Long.parseLong(value)); break;
            case "float": intent.putExtra(name, Float.parseFloat(value)); break;
            case "bool": intent.putExtra(name, Boolean.parseBoolean(value)); break;
            case "file": intent.putExtra(name, (Serializable) new File(value)); break;
            case "uri": intent.putExtra(name, Uri.parse(value)); break;
            case "strings": intent.putExtra(name, value.split(",")); break;
            case "class": intent.putExtra(name, (Serializable) Class.forName(value)); break;
            case "videoparts": {
                // The collage editor's cells: PATH@LEFT,BOTTOM,WIDTH,HEIGHT;... as the RectF it hands to
                // VideoPart (fractions of the frame); a .mp4 path is a video, any other a photo.
                java.util.ArrayList<com.velsavex.corevideo.model.VideoPart> parts = new java.util.ArrayList<>();
                for (String cell : value.split(";")) {
                    String[] pr = cell.split("@");
                    String[] r = pr[1].split(",");
                    com.velsavex.corevideo.model.VideoPart part = new com.velsavex.corevideo.model.VideoPart(new android.graphics.RectF(
                            Float.parseFloat(r[0]), Float.parseFloat(r[1]), Float.parseFloat(r[2]), Float.parseFloat(r[3])));
                    part.setPath(pr[0]);
                    part.setVideo(pr[0].endsWith(".mp4"));
                    parts.add(part);
                }
                intent.putParcelableArrayListExtra(name, parts);
                break;
            }
            case "enum": {
                int dot = value.lastIndexOf('.');
                Class<? extends Enum> e = Class.forName(value.substring(0, dot)).asSubclass(Enum.class);
                intent.putExtra(name, (Serializable) Enum.valueOf(e, value.substring(dot + 1)));
                break;
            }
            default: intent.putExtra(name, value);
        }
    }

    private void say(String s) {
        System.out.println(s);
        System.out.flush();
    }

    // ---- the system's part ----

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Screen caller, int requestCode) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (caller != null) {
            caller.controller.pause().stop();
        }
        Screen screen = new Screen(Robolectric.buildActivity(cls, intent), caller, intent, requestCode);
        stack.push(screen);
        say("started " + cls.getName() + extras(intent));
        screen.controller.setup();
    }

    /** Runs what the app posted and answers what it asked of the system, until nothing is left. */
    private void settle() throws Exception {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!step()) {
                break;
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            say("toast: " + toast);
            lastToast = toast;
        }
    }

    private boolean step() throws Exception {
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            startService(service);
            return true;
        }
        for (Map.Entry<String, ServiceController<? extends Service>> e : services.entrySet()) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                e.getValue().destroy();
                services.remove(e.getKey());
                say("service stopped " + e.getKey());
                return true;
            }
        }
        Screen top = stack.peek();
        if (top == null) {
            return false;
        }
        Activity activity = top.activity();
        ShadowActivity shadow = shadowOf(activity);
        if (activity.isFinishing()) {
            finish(top);
            return true;
        }
        if (driveGl(activity.getWindow().getDecorView()) || MediaStandIn.driveTextures(activity.getWindow().getDecorView())) {
            return true;
        }
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null && request != lastPermissionRequest) {
            lastPermissionRequest = request;
            if (DeviceCamera.refuse(app, activity, request)) {
                return true;
            }
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            say("permission granted: " + String.join(", ", request.requestedPermissions));
            DeviceCamera.answered(activity);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            return true;
        }
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started != null) {
            // Robolectric records each start twice: for the activity and for the application.
            shadowOf(app).getNextStartedActivity();
            startActivity(top, started.intent, started.requestCode);
            return true;
        }
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        if (fromApp != null) {
            startActivity(top, fromApp, -1);
            return true;
        }
        return false;
    }

    /**
     * The device's display for GL views. Robolectric has no GPU, so the device ends each view's GL
     * thread and plays its part on the main thread: the surface callbacks, the queued events and a
     * frame whenever one is asked for. A view taken off the screen and put back gets a new GL thread,
     * and with it a new surface, as on a device. GL calls themselves do nothing here.
     */
    public static boolean driveGl(View v) throws Exception {
        boolean worked = false;
        if (v instanceof android.opengl.GLSurfaceView && v.getWidth() > 0) {
            Object thread = field(android.opengl.GLSurfaceView.class, v, "mGLThread");
            android.opengl.GLSurfaceView.Renderer renderer =
                    (android.opengl.GLSurfaceView.Renderer) field(android.opengl.GLSurfaceView.class, v, "mRenderer");
            if (thread != null && renderer != null) {
                if (DeviceCamera.surfaceLost(v) | glThreads.put(v, thread) != thread) {
                    glSizes.remove(v);
                }
                int[] size = glSizes.get(v);
                if (size == null) {
                    java.lang.reflect.Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
                    exit.setAccessible(true);
                    exit.invoke(thread);
                    renderer.onSurfaceCreated(null, null);
                }
                if (size == null || size[0] != v.getWidth() || size[1] != v.getHeight()) {
                    glSizes.put(v, new int[]{v.getWidth(), v.getHeight()});
                    renderer.onSurfaceChanged(null, v.getWidth(), v.getHeight());
                    renderer.onDrawFrame(null);
                    worked = true;
                }
                @SuppressWarnings("unchecked")
                java.util.List<Runnable> queue = (java.util.List<Runnable>) field(thread.getClass(), thread, "mEventQueue");
                Object lock = field(android.opengl.GLSurfaceView.class, null, "sGLThreadManager");
                while (true) {
                    Runnable event;
                    synchronized (lock) {
                        event = queue.isEmpty() ? null : queue.remove(0);
                    }
                    if (event == null) {
                        break;
                    }
                    event.run();
                    worked = true;
                }
                java.lang.reflect.Field render = thread.getClass().getDeclaredField("mRequestRender");
                render.setAccessible(true);
                if (render.getBoolean(thread)) {
                    render.setBoolean(thread, false);
                    renderer.onDrawFrame(null);
                    worked = true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                worked |= driveGl(g.getChildAt(i));
            }
        }
        return worked;
    }

    private static Object field(Class<?> cls, Object o, String name) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private void startActivity(Screen caller, Intent intent, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                intent = new Intent(intent).setClassName(app, info.activityInfo.name);
                component = intent.getComponent();
            }
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            say("system: no app on this device for " + describe(intent)
                    + (requestCode >= 0 ? " (request " + requestCode + "; `answer PATH` or `answer cancel`)" : ""));
            pendingCaller = requestCode >= 0 ? caller : null;
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            return;
        }
        launch(intent, requestCode >= 0 ? caller : caller, requestCode);
    }

    private void finish(Screen top) throws Exception {
        stack.pop();
        Activity activity = top.activity();
        ShadowActivity shadow = shadowOf(activity);
        say("finished " + activity.getClass().getName() + " result " + shadow.getResultCode()
                + (shadow.getResultIntent() != null ? extras(shadow.getResultIntent()) : ""));
        top.controller.pause().stop().destroy();
        Screen caller = stack.peek();
        if (caller == null) {
            // A screen that started another as it closed: start that one first.
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(app).getNextStartedActivity();
                startActivity(null, next.intent, -1);
                return;
            }
            say("no screen left: `quit` to end");
            return;
        }
        if (top.caller == caller && top.requestCode >= 0) {
            shadowOf(caller.activity()).callOnActivityResult(top.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        caller.controller.restart().resume();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, controller);
            say("service created " + name);
        }
        say("service command " + describe(intent));
        controller.withIntent(intent).startCommand(0, 1);
    }

    private static String describe(Intent intent) {
        return intent.toString() + extras(intent);
    }

    private static String extras(Intent intent) {
        if (intent.getExtras() == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" {");
        for (String key : intent.getExtras().keySet()) {
            Object v = intent.getExtras().get(key);
            sb.append(' ').append(key).append('=').append(v instanceof Object[] ? java.util.Arrays.toString((Object[]) v) : v);
        }
        return sb.append(" }").toString();
    }

    // ---- commands ----

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String rest = line.length() > w[0].length() ? line.substring(w[0].length()).trim() : "";
        switch (w[0]) {
            case "help":
                say("views | tap ID|\"TEXT\"|CLASS | longtap ID | type ID TEXT | item ID POSITION | longitem ID POSITION | drag ID FROM TO | slide ID FROM TO (ID may be PARENT/CHILD)\n"
                        + "menu | menu ID|\"TITLE\" | dialog positive|negative|neutral|item N | back\n"
                        + "answer PATH|cancel | refuse | wait MS | shot FILE.png | files | screen | start CLASS [NAME[:TYPE]=VALUE ...] | quit");
                break;
            case "start": {
                // Opens a screen as the launcher would, on top of the others.
                String[] parts = rest.split("\\s+");
                Intent intent = new Intent().setClassName(app, parts[0]);
                for (int i = 1; i < parts.length; i++) {
                    putExtra(intent, parts[i]);
                }
                launch(intent, stack.peek(), -1);
                break;
            }
            case "screen":
                say(stack.isEmpty() ? "none" : stack.peek().activity().getClass().getName());
                break;
            case "views":
                printViews(root(), 0);
                break;
            case "tap":
                find(rest).performClick();
                break;
            case "longtap":
                find(rest).performLongClick();
                break;
            case "type": {
                TextView tv = (TextView) find(w[1]);
                tv.setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "item":
            case "longitem": {
                View list = find(w[1]);
                clickItem(list, Integer.parseInt(w[2]), w[0].equals("longitem"));
                break;
            }
            case "drag": {
                String[] d = rest.split("\\s+");
                drag((AdapterView<?>) find(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]));
                break;
            }
            case "slide": {
                String[] d = rest.split("\\s+");
                MediaStandIn.slide(find(d[0]), Float.parseFloat(d[1]), Float.parseFloat(d[2]));
                break;
            }
            case "menu":
                menu(rest);
                break;
            case "dialog":
                dialog(rest);
                break;
            case "back":
                // A shown dialog takes back first (it cancels), as on a device.
                if (showingDialog() != null) {
                    showingDialog().onBackPressed();
                } else {
                    stack.peek().activity().onBackPressed();
                }
                break;
            case "refuse":
                DeviceCamera.refuseNext = true;
                break;
            case "answer":
                answer(rest);
                break;
            case "wait": {
                long until = System.currentTimeMillis() + Long.parseLong(rest);
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                    if (!stack.isEmpty()) {
                        DeviceCamera.frame(stack.peek().activity().getWindow().getDecorView());
                    }
                    settle();
                }
                break;
            }
            case "shot":
                shot(new File(rest));
                break;
            case "files":
                files(storage, "");
                break;
            default:
                say("unknown command; `help` lists them");
        }
    }

    private Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return stack.peek().activity().getWindow().getDecorView();
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private void printViews(View v, int depth) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        String id = idName(v);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        sb.append(" (").append(v.getWidth()).append('x').append(v.getHeight()).append(')');
        if (id != null) {
            sb.append(" #").append(id);
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof Checkable && ((Checkable) v).isChecked()) {
            sb.append(" [checked]");
        }
        if (v.getVisibility() == View.INVISIBLE) {
            sb.append(" [invisible]");
        }
        if (!v.isEnabled()) {
            sb.append(" [disabled]");
        }
        if (v.isClickable() || v.hasOnClickListeners()) {
            sb.append(" [tap]");
        }
        if (v instanceof AdapterView) {
            sb.append(" [items ").append(((AdapterView<?>) v).getCount()).append(']');
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            sb.append(" [items ").append(((RecyclerView) v).getAdapter().getItemCount()).append(']');
        }
        if (id != null || v instanceof TextView || v.isClickable() || v instanceof ViewGroup) {
            say(sb.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printViews(g.getChildAt(i), depth + 1);
            }
        }
    }

    /** A view by its id name, or by its text in quotes; the first one shown wins. */
    private View find(String key) {
        // PARENT/CHILD: a view inside another, where an id stands twice on the screen
        int slash = key.indexOf('/');
        View v = slash > 0 ? find(find(key.substring(0, slash)), key.substring(slash + 1)) : find(root(), key);
        if (v == null) {
            throw new IllegalArgumentException("no view " + key + " on this screen");
        }
        return v;
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.startsWith("\"")) {
            String text = key.replace("\"", "");
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        } else if (key.equals(idName(v)) || key.equals(v.getClass().getSimpleName())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void clickItem(View list, int position, boolean longClick) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                throw new IllegalArgumentException("no item " + position);
            }
            if (longClick) {
                holder.itemView.performLongClick();
            } else {
                holder.itemView.performClick();
            }
            return;
        }
        if (!(list instanceof AdapterView)) {
            // A strip of plain views (e.g. in a scroll view): the row that holds them, its N-th child.
            ViewGroup row = (ViewGroup) list;
            while (row.getChildCount() == 1 && row.getChildAt(0) instanceof ViewGroup) {
                row = (ViewGroup) row.getChildAt(0);
            }
            if (longClick) {
                row.getChildAt(position).performLongClick();
            } else {
                row.getChildAt(position).performClick();
            }
            return;
        }
        AdapterView<?> av = (AdapterView<?>) list;
        View child = av.getChildAt(position - av.getFirstVisiblePosition());
        if (child == null) {
            child = av.getAdapter().getView(position, null, av);
        }
        long id = av.getAdapter().getItemId(position);
        if (longClick) {
            if (av.getOnItemLongClickListener() != null) {
                av.getOnItemLongClickListener().onItemLongClick(av, child, position, id);
            }
        } else {
            av.performItemClick(child, position, id);
        }
    }

    /** Long-presses a cell of a grid or list, then drags it with the finger onto another cell. */
    private void drag(AdapterView<?> list, int from, int to) {
        clickItem(list, from, true);
        float[] a = center(list, from);
        float[] b = center(list, to);
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        for (int i = 1; i <= 10; i++) {
            float x = a[0] + (b[0] - a[0]) * i / 10;
            float y = a[1] + (b[1] - a[1]) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    private float[] center(AdapterView<?> list, int position) {
        View cell = list.getChildAt(position - list.getFirstVisiblePosition());
        if (cell == null) {
            throw new IllegalArgumentException("cell " + position + " is not on the screen");
        }
        return new float[]{(cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f};
    }

    private void menu(String key) {
        Activity activity = stack.peek().activity();
        Menu menu = new MenuBuilder(activity);
        menu.add(Menu.NONE, android.R.id.home, Menu.NONE, "Up (home)");
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String id = item.getItemId() == android.R.id.home ? "home" : activity.getResources().getResourceEntryName(item.getItemId());
            if (key.isEmpty()) {
                say("menu #" + id + " \"" + item.getTitle() + "\"" + (item.isVisible() ? "" : " [hidden]"));
            } else if (key.equals(id) || key.replace("\"", "").contentEquals(item.getTitle())) {
                activity.onOptionsItemSelected(item);
                return;
            }
        }
        if (!key.isEmpty()) {
            throw new IllegalArgumentException("no menu item " + key);
        }
    }

    private void dialog(String which) {
        Dialog dialog = showingDialog();
        if (dialog == null) {
            throw new IllegalStateException("no dialog is shown");
        }
        if (which.startsWith("item ")) {
            int position = Integer.parseInt(which.substring(5).trim());
            ListView lv = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                    : ((android.support.v7.app.AlertDialog) dialog).getListView();
            lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
            return;
        }
        int button = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                : which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        View b = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(button);
        if (b == null || b.getVisibility() != View.VISIBLE) {
            throw new IllegalArgumentException("the dialog has no " + which + " button");
        }
        b.performClick();
    }

    private void answer(String what) throws Exception {
        if (pendingIntent == null) {
            throw new IllegalStateException("nothing waits for an answer");
        }
        Screen caller = pendingCaller;
        Intent data = null;
        int code = Activity.RESULT_CANCELED;
        if (!what.equals("cancel")) {
            data = new Intent().setData(Uri.fromFile(new File(what)));
            code = Activity.RESULT_OK;
        }
        pendingIntent = null;
        pendingCaller = null;
        if (caller != null && caller == stack.peek()) {
            shadowOf(caller.activity()).callOnActivityResult(pendingRequestCode, code, data);
        }
    }

    private void shot(File file) throws Exception {
        View root = root();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private void files(File dir, String indent) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        java.util.Arrays.sort(list);
        for (File f : list) {
            say(indent + f.getName() + (f.isDirectory() ? "/" : "  " + f.length() + " bytes"));
            if (f.isDirectory()) {
                files(f, indent + "  ");
            }
        }
    }
}
