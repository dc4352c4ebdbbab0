/*
 * Robolectric tests of the account flows: first launch, the update dialog, the guest path,
 * sign-up, login, password recovery and log out. Each test seeds Backend's lists and SpHandler's
 * stored state, launches a screen, types and clicks through its views, then waits on the looper
 * for a notice or a started activity. It then asserts what SpHandler kept and what the backend
 * records now hold. AppTestBase clears the backend and SpHandler before each test, so every test
 * starts from a device with no stored key, user or config unless it stores one itself.
 */
package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import ir.zalnetia.citizenqazvin.Activities.LoginActivity;
import ir.zalnetia.citizenqazvin.Activities.PrimitiveActivity;
import ir.zalnetia.citizenqazvin.Activities.RegisterActivity;
import ir.zalnetia.citizenqazvin.Activities.SplashScreenActivity;
import ir.zalnetia.citizenqazvin.Activities.StartPageActivity;
import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.GeneralConfigModel;

/** Issue 3: first launch, the update check, the first-run screen, sign-up, login, password recovery, log out. */
public class AccountsTest extends AppTestBase {
    /**
     * The national code has ten digits, the mobile eleven and PASSWORD nine characters. The
     * refusal steps below use a nine-digit code, a ten-digit mobile and a seven-character password
     * to trip each check.
     */
    static final String NATIONAL_CODE = "0012345678", MOBILE = "09121234567", PASSWORD = "secret123";
    /**
     * These texts are compared verbatim with what notice() reads from the banner, so they must
     * match the app's strings character for character.
     */
    static final String FILL_ALL = "لطفا تمامی اطلاعات خواسته شده را به دقت تکمیل نمایید!";
    static final String WRONG_LOGIN = "نام کاربری یا گذرواژه اشتباه است";

    /** A citizen as sign-up keeps one, with the national code as username (the seed config). */
    static JsonObject citizen(Backend backend) {
        // AgentId comes from the backend's "agent" counter, so two citizens in one test get
        // different ids. The tests treat the returned object as the stored record: one renames its
        // username afterwards, and recovery reads the new password back from it.
        JsonObject c = new JsonObject();
        c.addProperty("AgentId", String.valueOf(backend.next("agent")));
        c.addProperty("AgentUsername", NATIONAL_CODE);
        c.addProperty("Password", PASSWORD);
        c.addProperty("FirstName", "سارا");
        c.addProperty("LastName", "محمدی");
        c.addProperty("CellPhone", MOBILE);
        c.addProperty("NationalCode", NATIONAL_CODE);
        c.addProperty("Email", "sara@example.ir");
        c.addProperty("GenderId", "0");
        c.addProperty("AgentAge", 0);
        c.addProperty("AgentAddress", "");
        backend.list("citizens").add(c);
        return c;
    }


    /**
     * AgentUserName picks which form field serves as the username, "nationalcode" or "cellphone",
     * as the hint assertions in the register tests show.
     */
    private void config(String agentUserName) {
        GeneralConfigModel config = new GeneralConfigModel();
        config.setAgentUserName(agentUserName);
        SpHandler.get(app).setConfig(config);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of an explicit intent's target activity, or null when nothing was
     * started.
     */
    private static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Fills every field of a fresh RegisterActivity without submitting it. Gender is a spinner
     * position: position 0 is refused with FILL_ALL, and position 2 is stored as GenderId "1".
     */
    private RegisterActivity registerForm(String nationalCode, String mobile, int gender, String password, String confirm) {
        RegisterActivity r = launch(RegisterActivity.class);
        type(r, R.id.edit_name, "سارا");
        type(r, R.id.edit_lastname, "محمدی");
        type(r, R.id.edit_national_code, nationalCode);
        type(r, R.id.edit_mobile, mobile);
        type(r, R.id.edtEmail, "sara@example.ir");
        type(r, R.id.edtPassword, password);
        type(r, R.id.edtConfirmPassword, confirm);
        ((Spinner) r.findViewById(R.id.spnGender)).setSelection(gender);
        // Waits until the spinner reports the chosen position, so the register click that follows
        // reads it.
        waitFor(() -> ((Spinner) r.findViewById(R.id.spnGender)).getSelectedItemPosition() == gender);
        return r;
    }

    /**
     * Only clicks login and does not wait. Callers wait for the notice or the started activity
     * themselves, because the answer arrives through the looper.
     */
    private LoginActivity loginAs(String username, String password) {
        LoginActivity l = launch(LoginActivity.class);
        type(l, R.id.edit_user_name, username);
        type(l, R.id.edit_password, password);
        l.findViewById(R.id.btn_login).performClick();
        return l;
    }

    @Test
    public void firstLaunchRegistersTheDeviceAndStoresItsKeyAndTheConfig() {
        // No user key is stored yet, so the splash registers the device before moving on to the
        // first-run screen.
        launch(SplashScreenActivity.class);
        assertEquals(PrimitiveActivity.class.getName(), started(waitForStarted()));
        // The stored user key is the ANDROID_ID that AppTestBase set for the device.
        assertEquals(DEVICE_ID, SpHandler.get(app).getUserKey());
        assertEquals("nationalcode", SpHandler.get(app).getConfig().getAgentUserName());
        // The backend's device record holds the brand and the model joined by one space.
        assertEquals(Build.BRAND + " " + Build.MODEL, Backend.text(backend.find("devices", "Key", DEVICE_ID), "DeviceModel"));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseButtonsOpenTheDownloadOrGoOn() {
        // VersionCode "3" is numeric and is taken as newer than the installed build, so the splash
        // shows the update dialog. The loop runs the splash once for each button.
        registeredDevice();
        JsonObject v = new JsonObject();
        v.addProperty("VersionCode", "3");
        v.addProperty("VersionName", "1.0.4");
        v.addProperty("UrlDownload", "http://citizen-services.example:8035/Citizen/CitizenQazvin-1.0.4.apk");
        v.addProperty("Description", "نسخه ۱.۰.۴ آماده است");
        backend.list("appVersions").add(v);
        for (int button : new int[]{R.id.txtUpdate, R.id.txtClose}) {
            // Keeps the previous round's dialog so the wait below passes only once the new one is
            // showing.
            Dialog shown = ShadowDialog.getLatestDialog();
            launch(SplashScreenActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("نسخه ۱.۰.۴ آماده است", ((TextView) d.findViewById(R.id.txtDesc)).getText().toString());
            // Back does not dismiss the update dialog; only its buttons close it.
            d.onBackPressed();
            assertTrue(d.isShowing());
            d.findViewById(button).performClick();
            // Only the update button also starts a VIEW intent for the download URL. Either button
            // then closes the dialog, and the splash continues to the first-run screen.
            if (button == R.id.txtUpdate) {
                Intent browser = nextStarted();
                assertEquals(Intent.ACTION_VIEW, browser.getAction());
                assertEquals("http://citizen-services.example:8035/Citizen/CitizenQazvin-1.0.4.apk", browser.getDataString());
            }
            assertFalse(d.isShowing());
            assertEquals(PrimitiveActivity.class.getName(), started(waitForStarted()));
        }
    }

    @Test
    public void noNewerVersionOrOneWithoutANumericCodeGoesOnToTheHomeScreenOfALoggedInUser() {
        // With a user stored and no newer version seeded, the splash goes straight to the home
        // screen.
        loggedIn("7", "سارا", "محمدی", MOBILE, NATIONAL_CODE);
        launch(SplashScreenActivity.class);
        assertEquals(StartPageActivity.class.getName(), started(waitForStarted()));
        // Turns the seeded version's code into a non-numeric string. The splash is expected to
        // skip it: it shows no dialog and still goes home.
        backend.list("appVersions").get(0).getAsJsonObject().addProperty("VersionCode", "1.0.3");
        launch(SplashScreenActivity.class);
        assertEquals(StartPageActivity.class.getName(), started(waitForStarted()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aGuestGoesHomeFromTheFirstRunScreenAndStraightHomeOnTheNextStart() {
        registeredDevice();
        PrimitiveActivity p = launch(PrimitiveActivity.class);
        p.findViewById(R.id.btnGuest).performClick();
        // The guest button finishes the first-run screen and stores the guest flag in SpHandler.
        assertTrue(p.isFinishing() && SpHandler.get(app).isGuest());
        // The home screen built from the intent the guest button started offers login and hides
        // exit.
        StartPageActivity home = launch(StartPageActivity.class, nextStarted());
        assertEquals(View.VISIBLE, home.findViewById(R.id.nav_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.nav_exit).getVisibility());
        // The stored guest flag lets the next splash skip the first-run screen.
        launch(SplashScreenActivity.class);
        assertEquals(StartPageActivity.class.getName(), started(waitForStarted()));
    }

    @Test
    public void registerKeepsTheCitizenAndGoesOnToLogin() {
        registeredDevice();
        // With "nationalcode" as the username mode, the national code field carries the username
        // hint.
        config("nationalcode");
        launch(PrimitiveActivity.class).findViewById(R.id.btnRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), started(nextStarted()));
        RegisterActivity r = registerForm(NATIONAL_CODE, MOBILE, 2, PASSWORD, PASSWORD);
        assertEquals("نام کاربری ( کد ملی )", ((EditText) r.findViewById(R.id.edit_national_code)).getHint().toString());
        r.findViewById(R.id.btnRegister).performClick();
        // The success notice comes before the login screen is started.
        waitFor(() -> "ثبت نام شما با موفقیت انجام شد، لطفا وارد شوید!".equals(notice()));
        assertEquals(LoginActivity.class.getName(), started(waitForStarted()));
        // The citizen is found by its national code used as AgentUsername, which shows the
        // username mode was applied.
        JsonObject c = backend.find("citizens", "AgentUsername", NATIONAL_CODE);
        assertEquals(PASSWORD, Backend.text(c, "Password"));
        assertEquals(MOBILE, Backend.text(c, "CellPhone"));
        // Spinner position 2 was chosen, and the stored GenderId is "1".
        assertEquals("1", Backend.text(c, "GenderId"));
    }

    @Test
    public void registerChecksItsFieldsInOrderAndSendsNothingUntilTheyPass() {
        config("nationalcode");
        // Each row holds national code, mobile, gender position, password, confirmation and the
        // expected notice. Each row breaks exactly one field of an otherwise valid form.
        String[][] steps = {
                {"001234567", MOBILE, "2", PASSWORD, PASSWORD, FILL_ALL},
                {NATIONAL_CODE, "0912123456", "2", PASSWORD, PASSWORD, FILL_ALL},
                {NATIONAL_CODE, MOBILE, "0", PASSWORD, PASSWORD, FILL_ALL},
                {NATIONAL_CODE, MOBILE, "1", "secret1", "secret1", "طول مجاز برای گذرواژه حداقل 8 کاراکتر میباشد!"},
                {NATIONAL_CODE, MOBILE, "1", PASSWORD, "secret124", "تکرار گذرواژه با گذرواژه یکسان نیست!"}};
        for (String[] s : steps) {
            RegisterActivity r = registerForm(s[0], s[1], Integer.parseInt(s[2]), s[3], s[4]);
            r.findViewById(R.id.btnRegister).performClick();
            // notice() is read straight after the click with no wait, because these checks answer
            // before anything is sent.
            assertEquals(s[5], notice());
        }
        // No citizen is stored and no activity is started, so none of the refused forms reached
        // the backend.
        assertEquals(0, backend.list("citizens").size());
        assertNull(nextStarted());
    }

    @Test
    public void registrationIsRefusedWhenTheUsernameIsTaken() {
        // With the mobile as username, the mobile of a citizen already signed up is taken.
        citizen(backend).addProperty("AgentUsername", MOBILE);
        // "cellphone" makes the mobile field the username, and its hint shows this.
        config("cellphone");
        // The national code differs from the existing citizen's, so only the matching mobile can
        // cause the refusal.
        RegisterActivity r = registerForm("0098765432", MOBILE, 1, PASSWORD, PASSWORD);
        assertEquals("نام کاربری ( شماره موبایل )", ((EditText) r.findViewById(R.id.edit_mobile)).getHint().toString());
        r.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> "با این نام کاربری قبلا ثبت نام شده است".equals(notice()));
        // The list still holds just the earlier citizen.
        assertEquals(1, backend.list("citizens").size());
        assertNull(nextStarted());
    }

    @Test
    public void loginStoresTheUserAndTheHomeScreenShowsTheirName() {
        registeredDevice();
        config("nationalcode");
        // Takes the seeded citizen's id to compare with the one login stores.
        String agentId = Backend.text(citizen(backend), "AgentId");
        launch(PrimitiveActivity.class).findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), started(nextStarted()));
        // Persian digits typed are sent as English ones.
        loginAs("۰۰۱۲۳۴۵۶۷۸", PASSWORD);
        Intent home = waitForStarted();
        // The stored user's AgentId matches the seeded citizen, so login picked that record.
        assertEquals(agentId, SpHandler.get(app).getUser().getAgentId());
        // The password is not kept in plain text.
        assertFalse(app.getSharedPreferences("user", 0).getAll().containsValue(PASSWORD));
        StartPageActivity start = launch(StartPageActivity.class, home);
        // The home screen shows the first and last names joined by a space.
        assertEquals("سارا محمدی", text(start, R.id.txtAgentName));
        assertEquals(View.VISIBLE, start.findViewById(R.id.nav_exit).getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        config("nationalcode");
        citizen(backend);
        loginAs(NATIONAL_CODE, "secret124");
        waitFor(() -> WRONG_LOGIN.equals(notice()));
        // A failed login leaves the stored user's AgentId empty rather than null.
        assertEquals("", SpHandler.get(app).getUser().getAgentId());
        assertNull(nextStarted());
    }

    @Test
    public void passwordRecoverySetsANewPasswordToLogInWith() {
        config("nationalcode");
        JsonObject c = citizen(backend);
        LoginActivity l = launch(LoginActivity.class);
        l.findViewById(R.id.tv_forget_pass).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtNationalCode)).setText(NATIONAL_CODE);
        ((EditText) d.findViewById(R.id.edtPhoneNumber)).setText(MOBILE);
        // The national code and mobile typed both match the seeded citizen, so recovery is
        // accepted.
        d.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "گذرواژه جدید به زودی برای شما پیامک خواهد شد!".equals(notice()));
        // Recovery replaces the password inside the citizen's record, so reading it from c gives
        // the new value.
        String password = Backend.text(c, "Password");
        assertNotEquals(PASSWORD, password);
        // Logging in with the new password reaches the home screen.
        loginAs(NATIONAL_CODE, password);
        assertEquals(StartPageActivity.class.getName(), started(waitForStarted()));
    }

    @Test
    public void passwordRecoveryNeedsBothFieldsAndAMatchingMobile() {
        // No config is stored here; recovery matches the national code against the mobile, not
        // against a username.
        JsonObject c = citizen(backend);
        LoginActivity l = launch(LoginActivity.class);
        // The first try leaves the mobile empty. The second gives a mobile that differs from the
        // seeded citizen's.
        String[][] tries = {{NATIONAL_CODE, "", "لطفا اطلاعات خواسته شده را تکمیل نمایید!"},
                {NATIONAL_CODE, "09120000000", "کد ملی و شماره همراه با هم مطابقت ندارند"}};
        for (String[] t : tries) {
            // The forget-password dialog is reopened for each try, and the latest dialog is the
            // one filled in.
            l.findViewById(R.id.tv_forget_pass).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.edtNationalCode)).setText(t[0]);
            ((EditText) d.findViewById(R.id.edtPhoneNumber)).setText(t[1]);
            d.findViewById(R.id.btn_submit).performClick();
            waitFor(() -> t[2].equals(notice()));
        }
        // Neither refused try changed the stored password.
        assertEquals(PASSWORD, Backend.text(c, "Password"));
    }

    @Test
    public void logOutWipesWhatIsStoredAndStartsOver() {
        loggedIn("7", "سارا", "محمدی", MOBILE, NATIONAL_CODE);
        StartPageActivity home = launch(StartPageActivity.class);
        // Exit finishes the home screen and clears both the user key and the stored user to empty
        // strings.
        home.findViewById(R.id.nav_exit).performClick();
        assertTrue(home.isFinishing());
        assertEquals("", SpHandler.get(app).getUserKey());
        assertEquals("", SpHandler.get(app).getUser().getAgentId());
        // The intent that log out started is fed to a fresh splash. With the key cleared, the
        // splash registers the device again and stores the same ANDROID_ID-based key.
        launch(SplashScreenActivity.class, nextStarted());
        assertEquals(PrimitiveActivity.class.getName(), started(waitForStarted()));
        assertEquals(DEVICE_ID, SpHandler.get(app).getUserKey());
    }
}
