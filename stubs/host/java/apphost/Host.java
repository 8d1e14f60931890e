package apphost;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device the app runs on, under Robolectric: it starts the stub server and sends
 * the app's HTTP there through the proxy settings, starts the activities the app asks for, answers
 * the system's permission dialog, lets time pass and saves what the screen shows as PNG.
 */
public final class Host {
    public final StubServer server;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final File screens = new File("target/screens");
    private int shots;

    private Host(StubServer server) {
        this.server = server;
    }

    public static Host start() throws IOException {
        forgetFileProviderRoots();
        StubServer server = StubServer.start(0);
        // Set before the app makes any connection.
        server.setJvmSettings();
        return new Host(server);
    }

    /**
     * FileProvider keeps the storage roots it read in a static cache, which outlives the phone of an earlier test (each
     * has its own folders under Robolectric); a new phone starts without it.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the run as the end of the app's process would: its dialogs close and its activities go, so what they left in
     * static fields and in the event bus doesn't outlive them into the next test; then the server stops.
     */
    public void stop() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                try {
                    opened.get(i).pause().stop().destroy();
                } catch (RuntimeException e) {
                    System.out.println("Closing " + opened.get(i).get() + ": " + e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        return open(intent);
    }

    /** Creates, starts and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            opened.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result the finished activity set back to the activity that started it for a result. */
    public void returnResult(Activity finished, Activity caller) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        settle();
    }

    /**
     * Opens the next activity of this app that the app started, or returns null when there is none; intents for
     * other apps (dialer, maps, settings) are only reported, as no such app runs here.
     */
    public Activity next() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return open(intent);
            }
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("Intent for another app: " + intent);
            }
        }
        return null;
    }

    /** Answers the activity's pending permission request as the user would: all allowed or all refused. */
    public void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivered as the system does, which also ends the request, so the activity can ask again later.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        settle();
    }

    /**
     * Lets the main thread run and the clock move for a while, so network answers and short delays arrive; then,
     * without moving the clock, waits for the server to be quiet a moment, as a loaded machine answers later.
     */
    public void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 4 && System.currentTimeMillis() < end; quiet = server.busy() ? 0 : quiet + 1) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Saves what the activity's window shows as target/screens/NN-Name.png. */
    public File shoot(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        screens.mkdirs();
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
