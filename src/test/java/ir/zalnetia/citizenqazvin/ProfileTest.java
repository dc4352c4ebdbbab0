/*
 * Tests the profile screen reached from the home drawer: which fields are shown, and edits sent to
 * EditAgentProfile that land on the citizen's backend record. It also covers the address point
 * picked on MapAddressActivity and returned as string extras, edits the server fails or refuses,
 * and guests. citizen() hands back the backend's record object itself. Tests set values on it
 * before opening the profile and read it afterwards to see what an edit stored. openProfile goes
 * through the drawer each time, so reopening fetches the profile again.
 */
package ir.zalnetia.citizenqazvin;

import static ir.zalnetia.citizenqazvin.AccountsTest.MOBILE;
import static ir.zalnetia.citizenqazvin.AccountsTest.NATIONAL_CODE;
import static ir.zalnetia.citizenqazvin.AccountsTest.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.neshan.mapsdk.MapView;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

import backend.Backend;
import ir.zalnetia.citizenqazvin.Activities.MapAddressActivity;
import ir.zalnetia.citizenqazvin.Activities.StartPageActivity;
import ir.zalnetia.citizenqazvin.Activities.UserInfoActivity;
import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;

/** Issue 5: the profile, seen and edited from the drawer, with the address point picked on a map. */
public class ProfileTest extends AppTestBase {
    /**
     * The success notice every accepted edit waits for.
     */
    private static final String EDITED = "اطلاعات شما با موفقیت ویرایش شد";

    /** A signed-up citizen, logged in on this device. */
    private JsonObject citizen() {
        JsonObject c = AccountsTest.citizen(backend);
        // Logs in with the record's own AgentId so the profile the screen requests is this
        // citizen's.
        loggedIn(Backend.text(c, "AgentId"), "سارا", "محمدی", MOBILE, NATIONAL_CODE);
        return c;
    }

    /** Opens the profile from the home screen's drawer and waits for it to be filled. */
    private UserInfoActivity openProfile() {
        launch(StartPageActivity.class).findViewById(R.id.nav_user).performClick();
        UserInfoActivity u = launch(UserInfoActivity.class, nextStarted());
        // The profile and the two spinner lists arrive separately, so the name and both adapters
        // are awaited.
        waitFor(() -> text(u, R.id.etName).length() > 0 && ((Spinner) u.findViewById(R.id.spnrEducation)).getAdapter() != null
                && ((Spinner) u.findViewById(R.id.spnrGender)).getAdapter() != null);
        return u;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void theProfileIsShownAndAnEditIsKeptAndShownOnReopening() {
        JsonObject c = citizen();
        c.addProperty("AgentAge", 34);
        c.addProperty("AgentAddress", "قزوین، خیابان فردوسی");
        c.addProperty("EducationTypeId", 4);
        UserInfoActivity u = openProfile();
        assertEquals("سارا محمدی", text(u, R.id.etName));
        // Numbers from the record are shown in Persian digits.
        assertEquals("۳۴", text(u, R.id.edtAge));
        assertEquals("۰۰۱۲۳۴۵۶۷۸", text(u, R.id.edit_national_code));
        assertEquals("۰۹۱۲۱۲۳۴۵۶۷", text(u, R.id.edit_tell));
        assertEquals("قزوین، خیابان فردوسی", text(u, R.id.edtAddress));
        // The gender spinner holds three entries and the education one seven.
        assertEquals(3, ((Spinner) u.findViewById(R.id.spnrGender)).getAdapter().getCount());
        Spinner education = u.findViewById(R.id.spnrEducation);
        assertEquals(7, education.getAdapter().getCount());
        // The spinners preselect the profile's values a second after their lists arrive (when the profile came first).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // A two-word name is split: the first word goes to FirstName and the second to LastName.
        type(u, R.id.etName, "سارا احمدی");
        type(u, R.id.edtAge, "35");
        type(u, R.id.edtAddress, "قزوین، خیابان طالقانی");
        education.setSelection(5);
        waitFor(() -> education.getSelectedItemPosition() == 5);
        u.findViewById(R.id.btnEditProfile).performClick();
        waitFor(() -> EDITED.equals(notice()));
        assertEquals("احمدی", Backend.text(c, "LastName"));
        assertEquals("35", Backend.text(c, "AgentAge"));
        assertEquals("5", Backend.text(c, "EducationTypeId"));
        // The gender spinner was left untouched, and the edit sends GenderId 0.
        assertEquals("0", Backend.text(c, "GenderId"));

        // Reopening requests the profile again, so the saved name and address must come back from
        // the server.
        UserInfoActivity again = openProfile();
        assertEquals("سارا احمدی", text(again, R.id.etName));
        assertEquals("قزوین، خیابان طالقانی", text(again, R.id.edtAddress));
    }

    @Test
    public void theAddressPointPickedOnTheMapComesBackAndIsSent() {
        JsonObject c = citizen();
        c.addProperty("AgentAddressLatitude", 36.27);
        c.addProperty("AgentAddressLongitude", 50.01);
        UserInfoActivity u = openProfile();
        u.findViewById(R.id.txtSelectAddressOnMap).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(u).getNextStartedActivityForResult();
        // The map is started for result with request code 100 and gets the stored point as a
        // LatLng extra "addressLatLng".
        assertEquals(100, pick.requestCode);
        LatLng current = pick.intent.getParcelableExtra("addressLatLng");
        assertEquals(36.27, current.latitude, 1e-4);

        MapAddressActivity m = launch(MapAddressActivity.class, pick.intent);
        MapView map = m.findViewById(R.id.map);
        // The map opens centred on the stored point.
        assertEquals(50.01, map.getCameraTargetPosition().getLongitude(), 1e-4);
        // The user drags the map so that the centre pin sits on the new point.
        map.moveCamera(new org.neshan.common.model.LatLng(36.2801, 50.0213), 0);
        m.findViewById(R.id.btnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        Intent picked = shadowOf(m).getResultIntent();
        // The point comes back as string extras, here with four decimals each.
        assertEquals("36.2801", picked.getStringExtra("newLat"));
        assertEquals("50.0213", picked.getStringExtra("newLong"));

        // Feeding the result back relabels the button, and the next edit sends the new
        // coordinates.
        shadowOf(u).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("تغییر آدرس روی نقشه", text(u, R.id.txtSelectAddressOnMap));
        u.findViewById(R.id.btnEditProfile).performClick();
        waitFor(() -> EDITED.equals(notice()));
        assertEquals(36.2801, c.get("AgentAddressLatitude").getAsDouble(), 1e-4);
        assertEquals(50.0213, c.get("AgentAddressLongitude").getAsDouble(), 1e-4);
    }

    @Test
    public void aNewCitizenWithNoAddressAndAOneWordNameCanStillSendAnEdit_andALongerNameKeepsAllItsWords() {
        JsonObject c = citizen();
        UserInfoActivity u = openProfile();
        // A one-word name changes only FirstName; LastName keeps its earlier value and the unset
        // address is sent as an empty string.
        type(u, R.id.etName, "نرگس");
        type(u, R.id.edtAge, "30");
        u.findViewById(R.id.btnEditProfile).performClick();
        waitFor(() -> EDITED.equals(notice()));
        assertEquals("نرگس", Backend.text(c, "FirstName"));
        assertEquals("محمدی", Backend.text(c, "LastName"));
        assertEquals("", Backend.text(c, "AgentAddress"));

        type(u, R.id.etName, "نرگس سادات رضوی");
        // The same success text was already shown, so the count of notices is taken first and a
        // new one is awaited.
        int shown = notices().size();
        u.findViewById(R.id.btnEditProfile).performClick();
        waitFor(() -> notices().size() > shown);
        assertEquals(EDITED, notice());
        assertEquals("نرگس", Backend.text(c, "FirstName"));
        // With three words the first becomes FirstName and the other two together stay as
        // LastName.
        assertEquals("سادات رضوی", Backend.text(c, "LastName"));
    }

    @Test
    public void anEditTheServerFailsOrRefusesIsTold() {
        citizen();
        UserInfoActivity u = openProfile();
        // Failed edits show the default message of a fresh ErrorModel.
        String failed = new ErrorModel().getMessage();
        // For status 500 and then 401, each failing edit must add exactly one more copy of that
        // message.
        for (int status : new int[]{500, 401}) {
            backend.fail("CitizenService/EditAgentProfile", status);
            int told = Collections.frequency(notices(), failed);
            u.findViewById(R.id.btnEditProfile).performClick();
            waitFor(() -> Collections.frequency(notices(), failed) == told + 1);
        }
        // A refused sign-in (401) is also told by the request's own banner.
        assertTrue(notices().contains("خطایی رخ داده است، لطفا مجددا امتحان کنید!"));
    }

    @Test
    public void aGuestHasNoProfileAndIsToldToRegisterFirst() {
        registeredDevice();
        SpHandler.get(app).setGuest(true);
        StartPageActivity home = launch(StartPageActivity.class);
        View navUser = home.findViewById(R.id.nav_user);
        assertEquals(View.GONE, navUser.getVisibility());
        navUser.performClick();
        assertEquals("ابتدا باید ثبت نام کنید", notice());
        assertNull(nextStarted());
    }
}
