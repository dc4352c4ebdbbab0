package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.UserModel;

/** What the tests share: a fresh backend stand-in, a device with an id, and waiting for the app's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEVICE_ID = "5f1c9a2e7b3d4081";
    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // reset() gives every test the same seeded data, whatever earlier tests changed.
        backend = Backend.start().reset();
        app = RuntimeEnvironment.getApplication();
        // AppStart uses the same id, and assertions on the stored device key compare with
        // DEVICE_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // SpHandler keeps the context of its first caller for the life of the process: each test has its own.
        Field shared = SpHandler.class.getDeclaredField("shared");
        shared.setAccessible(true);
        // Clearing the static makes the next SpHandler.get start over with this test's
        // application.
        shared.set(null, null);
        // FileProvider keeps each authority's roots, taken from the first test's files dirs: each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The text of the latest NotifDialog banner (or dialog) shown, or null. */
    protected static String notice() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only NotifDialog layouts hold tvError, so any other latest dialog gives null.
        TextView text = latest == null ? null : latest.findViewById(R.id.tvError);
        return text == null ? null : text.getText().toString();
    }

    /** The texts of every NotifDialog banner shown so far. */
    protected static List<String> notices() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.tvError);
            if (text != null)
                texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Runs the main looper (its clock too) until the condition holds, or fails after a few seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Allows 10 s of wall time. The looper is also moved 100 ms per round, so delayed posts
        // fire well before the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The pause lets background threads, such as network calls, post their results to
                // the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        // Each started intent is handed out once; the next call gives the following one or null.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the app starts an activity and returns its intent. */
    protected Intent waitForStarted() {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, which cannot assign a local.
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() brings the activity to resumed and visible before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    /** Stores the device's key as the splash does after registering it. */
    protected void registeredDevice() {
        SpHandler.get(app).setUserKey(DEVICE_ID);
    }

    /** Stores a logged-in citizen as LoginActivity does. */
    protected void loggedIn(String agentId, String firstName, String lastName, String cellPhone, String nationalCode) {
        registeredDevice();
        UserModel user = new UserModel();
        user.setAgentId(agentId);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setCellPhone(cellPhone);
        user.setNationalCode(nationalCode);
        user.setEmail("");
        user.setGenderName("");
        user.setAgentGroupName("");
        // Guest is cleared so that screens treat the stored user as logged in.
        SpHandler.get(app).setGuest(false);
        SpHandler.get(app).setUser(user);
    }
}
