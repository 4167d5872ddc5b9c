import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric as a phone would: starts SplashActivity, follows the screens that
 * open, and takes the steps given in -Dsteps (space-separated):
 * wait:MS, tap:viewId, tap:text=WORDS (_ for a space), type:viewId=text, back, touch:viewId=X,Y,
 * drag:viewId=X1,Y1,X2,Y2, turn:viewId=up|down (a number picker), push:TITLE=BODY (a push message,
 * _ for a space), token:VALUE (a new messaging token), and what the slider sends on its own:
 * slider:error=D2 (an error report, D1..D5), slider:lowbattery, slider:drop (the link drops),
 * slider:on (switched on; slider:on=unset, its ends not set), slider:left=CM / slider:right=CM
 * (the unit driven there and that end button pressed).
 * With -Dpermissions=denied the person denies what the app asks. After each step it prints the
 * current screen and its visible texts (and its topmost dialog's), the toasts and notifications
 * shown since the step before, and saves target/screens/NN.png. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    Activity current;
    // the app's screens, oldest first, each taken through its lifecycle as Android does
    final java.util.List<ActivityController<? extends Activity>> stack = new java.util.ArrayList<>();
    int shot;
    slider.Slider sliderDevice;
    ShadowActivity.PermissionsRequest answered;
    int toastsSeen;
    final java.util.Set<android.app.Notification> notified = new java.util.HashSet<>();

    @Test
    public void run() throws Exception {
        startStandIns();
        stack.add(Robolectric.buildActivity(com.garlarix.main.SplashActivity.class).setup());
        current = stack.get(0).get();
        keepTask();
        show("start");
        String steps = System.getProperty("steps", "wait:3000");
        for (String step : steps.trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("wait:")) {
                idle(Long.parseLong(arg));
            } else if (step.startsWith("tap:text=")) {
                String words = arg.substring(5).replace('_', ' ');
                View view = find(arg, v -> v instanceof TextView && words.contentEquals(((TextView) v).getText()));
                // the finger lands on the text; the nearest clickable view takes the tap
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            } else if (step.startsWith("tap:")) {
                find(arg).performClick();
            } else if (step.startsWith("type:")) {
                ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("touch:") || step.startsWith("drag:")) {
                // a finger on the view at x,y (its own pixels), for a drag moved on to a second x,y
                String[] at = arg.substring(arg.indexOf('=') + 1).split(",");
                View view = find(arg.substring(0, arg.indexOf('=')));
                float x = Float.parseFloat(at[0]), y = Float.parseFloat(at[1]);
                long now = android.os.SystemClock.uptimeMillis();
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                if (at.length == 4) {
                    // the screen draws a frame between the moves, as a phone's does
                    frame(view);
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
                    frame(view);
                    x = Float.parseFloat(at[2]);
                    y = Float.parseFloat(at[3]);
                    view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
                    frame(view);
                    // the app tells a drag from a tap by the wall clock
                    Thread.sleep(300);
                }
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
            } else if (step.startsWith("turn:")) {
                // a number picker turned one step: turn:viewId=up or =down
                int key = arg.endsWith("=up") ? android.view.KeyEvent.KEYCODE_DPAD_UP : android.view.KeyEvent.KEYCODE_DPAD_DOWN;
                View picker = find(arg.substring(0, arg.indexOf('=')));
                picker.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
                picker.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
            } else if (step.startsWith("push:") || step.startsWith("token:")) {
                // the messaging host's part: the app's service started, handed a data message
                // (push:TITLE=BODY) or a new token (token:VALUE), and stopped again
                org.robolectric.android.controller.ServiceController<com.garlarix.firebase.MyFirebaseMessagingService> messaging =
                        Robolectric.buildService(com.garlarix.firebase.MyFirebaseMessagingService.class).create();
                if (step.startsWith("token:")) {
                    messaging.get().onNewToken(arg);
                } else {
                    android.os.Bundle data = new android.os.Bundle();
                    data.putString("title", arg.substring(0, arg.indexOf('=')).replace('_', ' '));
                    data.putString("body", arg.substring(arg.indexOf('=') + 1).replace('_', ' '));
                    messaging.get().onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
                }
                messaging.destroy();
            } else if (step.startsWith("slider:")) {
                if (arg.startsWith("error=")) sliderDevice.reportError(Integer.parseInt(arg.substring(6), 16));
                if (arg.equals("lowbattery")) sliderDevice.reportLowBattery();
                if (arg.equals("drop")) sliderDevice.dropConnection();
                // the person switches the slider on, or drives the unit to CM and presses an end button
                if (arg.startsWith("on") && sliderDevice == null) {
                    boolean set = !arg.equals("on=unset");
                    sliderDevice = slider.Slider.start("C0:FF:EE:00:00:01", 500, set ? 100 : null, set ? 1500 : null);
                }
                if (arg.startsWith("left=")) sliderDevice.pressEndButton(true, Integer.parseInt(arg.substring(5)));
                if (arg.startsWith("right=")) sliderDevice.pressEndButton(false, Integer.parseInt(arg.substring(6)));
            }
            idle(500);
            show(step);
        }
    }

    /**
     * The app's server on loopback, and a phone whose Bluetooth is on, whose user allows what the
     * app asks (unless -Dpermissions=denied), with the slider beside it (-Dslider=off for none,
     * -Dslider=unset for one whose end points are not set).
     */
    void startStandIns() throws Exception {
        System.setProperty("api.base.url", server.AppServer.start());
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (!"denied".equals(System.getProperty("permissions"))) {
            shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.POST_NOTIFICATIONS");
        }
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String mode = System.getProperty("slider", "on");
        if (!mode.equals("off")) {
            boolean set = !mode.equals("unset");
            sliderDevice = slider.Slider.start("C0:FF:EE:00:00:01", 500, set ? 100 : null, set ? 1500 : null);
        }
    }

    /** Lets simulated time pass, then moves to a screen that was started. */
    void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // a little real time for the work the app does on threads of its own (image decoding)
            Thread.sleep(20);
            // the app connects on a thread of its own, which takes no simulated time
            Thread connecting = com.garlarix.MyApp.bleManager == null ? null : com.garlarix.MyApp.bleManager.connectThread;
            if (connecting != null) connecting.join(1000);
            // the person answers the system's permission prompt (only asked when not yet allowed)
            ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
            if (asked != null && asked != answered && "denied".equals(System.getProperty("permissions"))) {
                answered = asked;
                int[] results = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    open(cls, next);
                } catch (ClassNotFoundException | NullPointerException e) {
                    System.out.println("  (outside the app: " + next + ")");
                }
            }
            closeFinished();
            keepTask();
        }
    }

    /**
     * The screen in front pauses, the started one shows, the old one stops; a new task
     * (CLEAR_TASK) or a cleared top (CLEAR_TOP) closes the screens it replaces.
     */
    void open(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
        int from = stack.size();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) from = 0;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) if (stack.get(i).get().getClass() == cls) from = i;
        }
        front.pause();
        // Android hands the started screen a copy of the intent, its extras written and read back
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(parcel)).setup();
        parcel.recycle();
        front.stop();
        while (stack.size() > from) stack.remove(stack.size() - 1).destroy();
        stack.add(opened);
        current = opened.get();
    }

    // Android's running task: the app's screens, the one in front on top (Back on a task's only
    // screen asks to leave the app)
    void keepTask() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = current.getComponentName();
        task.numActivities = stack.size();
        shadowOf((android.app.ActivityManager) current.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.List.of(task));
    }

    // a screen that finished closes; when it was in front, the one below it shows again
    void closeFinished() {
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            Activity screen = stack.get(i).get();
            if (!screen.isFinishing() || screen.isDestroyed()) continue;
            if (i == stack.size() - 1) {
                stack.remove(i).pause().stop().destroy();
                stack.get(i - 1).restart().resume();
                current = stack.get(i - 1).get();
            } else {
                stack.remove(i).destroy();
            }
        }
    }

    // the topmost dialog still showing on the screen in front (one of a screen behind is hidden with it)
    Dialog frontDialog() {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.content.Context owner = dialogs.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && owner != current) owner = ((android.content.ContextWrapper) owner).getBaseContext();
            if (owner == current && dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        return find(idName, v -> v.getId() == id);
    }

    // the first shown view that matches, in the front dialog, else on the screen
    View find(String what, java.util.function.Predicate<View> match) {
        Dialog dialog = frontDialog();
        View view = dialog != null ? shown(dialog.getWindow().getDecorView(), match) : null;
        if (view == null) view = shown(current.getWindow().getDecorView(), match);
        if (view == null) throw new IllegalArgumentException("no view " + what + " on " + current.getLocalClassName());
        return view;
    }

    // the first shown view from view down that matches, in the order the tree holds them
    static View shown(View view, java.util.function.Predicate<View> match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    // a frame: the main looper runs for it and the view's window draws
    static void frame(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
    }

    void show(String step) throws Exception {
        System.out.println("== " + step + " -> " + current.getClass().getSimpleName());
        View root = current.getWindow().getDecorView();
        texts(root, "  ");
        Dialog dialog = frontDialog();
        if (dialog != null) {
            System.out.println("  [dialog]");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
        java.util.List<android.widget.Toast> toasts = shadowOf(current.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("  [toast] " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
        android.app.NotificationManager notes = (android.app.NotificationManager) current.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification note : shadowOf(notes).getAllNotifications()) {
            if (!notified.add(note)) continue;
            System.out.println("  [notification] " + note.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                    + note.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + " -> opens "
                    + shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", shot++)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void texts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
