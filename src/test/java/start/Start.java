package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.dispatch2.AppComponent;
import app.zalletor.UserZalleTorActivity;

import com.seldera.apps.android.R;

import stubs.api.ApiServer;

/**
 * Starts the program under Robolectric, as a device would: the Application named in the manifest,
 * then the activity that answers the MAIN/LAUNCHER intent, or, given a URI (-Duri=...), the one that
 * takes it as a VIEW intent. When that screen first asks for the privacy choices, it shows them and
 * accepts all, as a person would, and goes back to the screen. The app's REST API is the stand-in
 * server of stubs/, started here on a free port. It prints the texts on each screen, once the home
 * feed has loaded, and writes the last one's picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("uri", args[0]);
        }
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The stand-in REST API; the app's calls go to it from the first one on. */
    private static ApiServer server;

    @BeforeClass
    public static void startApi() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(AppComponent.API_BASE_URL_PROPERTY, server.baseUrl());
        System.out.println("REST API: " + server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        // Notifications are allowed, as on a device where the member has already said so.
        Shadows.shadowOf(application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        System.out.println("Application started: " + application.getClass().getName());
        String uri = System.getProperty("uri", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(application.getPackageName());
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            System.out.println("No activity answers " + intent);
            return;
        }
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " answers " + intent + " but is not in the build yet"
                    + " (not-in-build.txt): there is no screen to show.");
            return;
        }
        intent.setClassName(application, name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (started != null && started.intent.getComponent() != null
                && started.intent.getComponent().getClassName().equals(UserZalleTorActivity.class.getName())) {
            UserZalleTorActivity gate = Robolectric.buildActivity(UserZalleTorActivity.class, started.intent).setup().get();
            idle();
            show(gate);
            System.out.println("Accept all");
            gate.findViewById(R.id.fragment_user_privacy_choices_landing_button_accept_all).performClick();
            // The choices are saved in the background; the screen closes once they are.
            for (int wait = 0; wait < 100 && !gate.isFinishing(); wait++) {
                idle();
                Thread.sleep(50);
            }
            Shadows.shadowOf(activity).receiveResult(started.intent, Shadows.shadowOf(gate).getResultCode(),
                    Shadows.shadowOf(gate).getResultIntent());
            idle();
        }
        // The feed's threads come from the server in the background.
        for (int wait = 0; wait < 100 && !showsThread(activity.getWindow().getDecorView()); wait++) {
            idle();
            Thread.sleep(50);
        }
        // What the screen shows for a while, such as a popover, has gone by the time it is pictured.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        show(activity);
        // The device registers itself with the server at each start, in the background.
        System.out.println("Device on the server: " + server.store().deviceByPushToken(
                com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult()));
        writePicture(activity.getWindow().getDecorView(), new File("target/screen.png"));
    }

    private static void idle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether a thread card is on the screen. */
    private static boolean showsThread(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getId() == R.id.thread_card_title) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsThread(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePicture(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getPath());
    }
}
