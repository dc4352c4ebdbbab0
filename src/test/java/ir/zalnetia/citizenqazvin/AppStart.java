package ir.zalnetia.citizenqazvin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches the app as a phone does, under Robolectric as its host.
 * Its name is outside surefire's test patterns, so `mvn test` does not run it; `mvn -q test -Dtest=AppStart` does.
 * It resolves the manifest's launcher activity, follows the activities it starts, prints the view tree of
 * the screen it reaches and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        // A 411x891 dp xhdpi screen, so layout and picture have a fixed phone size rather than
        // Robolectric's default.
        RuntimeEnvironment.setQualifiers("w411dp-h891dp-xhdpi");
        Application app = RuntimeEnvironment.getApplication();
        // A phone has a device id; Robolectric's has none until the host sets one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c9a2e7b3d4081");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // 15 s with no new activity counts as the app having settled on a screen.
        Activity activity = follow(launch, 15000);
        System.out.println("Screen reached: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The NATIVE graphics mode set on the class is what makes draw render real pixels into
        // this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    /** Builds the activity of the intent, then each activity it starts, until none is started for a while. */
    static Activity follow(Intent intent, long quietMillis) throws Exception {
        Activity activity = start(intent);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            // idleFor advances the looper clock by 100 ms, running delayed posts such as timers;
            // the short sleep gives background threads wall-clock time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only this package's activities are followed. A browser or dialer intent names
            // another package, or no component, and is skipped.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                activity = start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        return activity;
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Started: " + type.getName());
        // setup() runs the activity through create, start, resume and visible, as a phone does
        // before showing it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Views that are not VISIBLE, and their subtrees, are left out, so the dump lists only
        // what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }
}
