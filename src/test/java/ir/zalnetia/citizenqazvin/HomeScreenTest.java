/*
 * Robolectric tests of StartPageActivity and the screens its cards and drawer open. The backend
 * seeds two notices, ids "901" and "902". Votes and comments on them go through a comment dialog
 * and end up in each notice's "comments" array, which the tests read back. The helpers wait on
 * RecyclerView rows and on the latest dialog. pause moves both the looper clock and the wall
 * clock, so requests and timers have run before an assertion.
 */
package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

import ir.zalnetia.citizenqazvin.Activities.AboutUsActivity;
import ir.zalnetia.citizenqazvin.Activities.AppGuideActivity;
import ir.zalnetia.citizenqazvin.Activities.CookieListActivity;
import ir.zalnetia.citizenqazvin.Activities.CookieNeshanMapActivity;
import ir.zalnetia.citizenqazvin.Activities.StartPageActivity;
import ir.zalnetia.citizenqazvin.Network.NetHandler;

/** The home screen: notices (vote, comments), the hotline cards, the drawer, About and the guide. */
public class HomeScreenTest extends AppTestBase {

    /**
     * Stores only the device key and no user, so the home screen opens as for a guest.
     */
    private StartPageActivity home() {
        registeredDevice();
        return launch(StartPageActivity.class);
    }

    /** Waits until the list shows the given number of rows and returns it. */
    static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits for the last row's view holder as well as the count, because row() needs bound
        // holders. A count of 0 needs no holder.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null));
        return list;
    }

    static View row(RecyclerView list, int position, int id) {
        // Returns null for a row that is not laid out, hence rows() must run first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }


    /** Types the comment into the open comment_confirm_dialog and returns its button. */
    static View commentDialog(String comment) {
        // Takes the latest dialog, so it must be called right after the click that opened the
        // comment dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtComment)).setText(comment);
        return dialog.findViewById(R.id.btnSubmit);
    }

    /**
     * Always returns true so it can be chained with && inside a waitFor condition.
     */
    private static boolean computeScroll(View view) {
        view.computeScroll();
        return true;
    }

    static JsonArray comments(Backend backend, String cookieId) {
        // The notice's comments array, read back after votes have been sent.
        return backend.find("cookies", "CookieId", cookieId).getAsJsonArray("comments");
    }

    /** A vote by this device (and the citizen, if any) that the stand-in got from another screen. */
    static void votedElsewhere(Backend backend, String agentId, String cookieId) {
        // An AgentId of "" stands for a vote with no citizen. The Key equal to DEVICE_ID is what
        // ties the vote to this device.
        JsonObject vote = new JsonObject();
        vote.addProperty("AgentId", agentId);
        vote.addProperty("Key", DEVICE_ID);
        vote.addProperty("IsCommentAgree", true);
        comments(backend, cookieId).add(vote);
    }

    /** Runs the main looper for at least the time given, on its clock and on the wall clock. */
    static void pause(long millis) {
        // Each waitFor round idles the looper 100 ms and sleeps 10 ms. pause(1500) therefore ends
        // only once both clocks are more than 1500 ms past their start.
        long wall = System.currentTimeMillis() + millis, looper = SystemClock.uptimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > wall && SystemClock.uptimeMillis() > looper);
    }

    @Test
    public void votesOnNoticesAreCountedAndTheNoticesDropped() {
        StartPageActivity home = home();
        RecyclerView list = rows(home, R.id.rv_markers_main_activity, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.relNotifs).getVisibility());
        // Notice 901 starts with one comment, so its agree button shows a count of one.
        assertEquals("موافقم (۱)", ((TextView) row(list, 0, R.id.btn_agree_marker_recycler)).getText().toString());

        row(list, 0, R.id.btn_agree_marker_recycler).performClick();
        // Confirms an agree vote on the first notice with a comment.
        commentDialog("من هم موافقم").performClick();
        // The second notice's dialog is opened before the first notice leaves the list and confirmed after.
        row(list, 1, R.id.btn_decline_marker_recycler).performClick();
        View second = commentDialog("");
        // The voted notice leaves the list once the backend accepts the vote.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("نظر شما ثبت شد", notice());
        // The row left shows its own buttons, whichever row it was drawn in before.
        rows(home, R.id.rv_markers_main_activity, 1);
        assertEquals(View.VISIBLE, row(list, 0, R.id.layout_btn_marker_recycler).getVisibility());
        assertEquals(View.GONE, row(list, 0, R.id.progressBar).getVisibility());
        second.performClick();
        // Confirming the second vote empties the list.
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        // Index 1, because 901 already held one comment. The new entry carries the device key, the
        // agree flag and the typed text.
        JsonObject agreed = comments(backend, "901").get(1).getAsJsonObject();
        assertEquals(DEVICE_ID, agreed.get("Key").getAsString());
        assertTrue(agreed.get("IsCommentAgree").getAsBoolean());
        assertEquals("من هم موافقم", agreed.get("Comment").getAsString());
        // Notice 902 had no comments, so its first entry is the decline.
        assertFalse(comments(backend, "902").get(0).getAsJsonObject().get("IsCommentAgree").getAsBoolean());

        // Back on the home screen there is no notice left to show.
        StartPageActivity again = launch(StartPageActivity.class);
        // Gives the new screen time to fetch the notices. With none left, the panel stays hidden
        // and the list gets no adapter.
        pause(1500);
        assertEquals(View.GONE, again.findViewById(R.id.relNotifs).getVisibility());
        assertNull(((RecyclerView) again.findViewById(R.id.rv_markers_main_activity)).getAdapter());
    }

    @Test
    public void aRefusedVoteShowsTheServerMessageAndKeepsTheNotice() {
        RecyclerView list = rows(home(), R.id.rv_markers_main_activity, 2);
        // Marks this device as having voted on 901 already, so the server refuses the next vote on
        // it.
        votedElsewhere(backend, "", "901");

        row(list, 0, R.id.btn_agree_marker_recycler).performClick();
        commentDialog("دوباره").performClick();
        // Waits for the error banner rather than a list change, because a refusal keeps the row.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvError) != null);
        assertEquals("شما قبلا نظر خود را ثبت کرده اید", notice());
        pause(1500);
        // The refused notice is still listed and its row's progress bar is hidden again.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 0, R.id.progressBar).getVisibility());
        // Still just the seeded comment and the earlier vote; nothing new was stored.
        assertEquals(2, comments(backend, "901").size());
    }

    @Test
    public void otherCommentsOrTheNoCommentMessage() {
        RecyclerView list = rows(home(), R.id.rv_markers_main_activity, 2);
        // Notice 901 has one comment, which is shown in an AlertDialog list.
        row(list, 0, R.id.txtSeeOtherComments).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvComments) != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        RecyclerView shown = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvComments);
        // The dialog's list binds its row later, so the test waits for the holder before reading
        // the text.
        waitFor(() -> shown.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, shown.getAdapter().getItemCount());
        assertEquals("بله، این چاله خطرناک است", ((TextView) row(shown, 0, R.id.tvComment)).getText().toString());

        // Notice 902 has no comments, so a banner is shown instead of a list.
        row(list, 1, R.id.txtSeeOtherComments).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvError) != null);
        assertEquals("نظری ثبت نشده است", notice());
    }

    @Test
    public void hotlineCardsStartWhatTheCodeBuilds() {
        StartPageActivity home = home();
        home.findViewById(R.id.hcardview3).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel: 137", dial.getDataString());
        home.findViewById(R.id.hcardview5).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:100010000137", sms.getDataString());
        home.findViewById(R.id.cardview9).performClick();
        assertEquals("https://137.qazvin.ir/", nextStarted().getDataString());
        home.findViewById(R.id.hcardview2).performClick();
        // The last two cards open the notice list and the map screens.
        assertEquals(CookieListActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.hcardview4).performClick();
        assertEquals(CookieNeshanMapActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aboutAndTheGuideFromTheDrawer() throws Exception {
        StartPageActivity home = home();
        home.findViewById(R.id.nav_about).performClick();
        AboutUsActivity about = launch(AboutUsActivity.class, nextStarted());
        // The version name is shown in Persian digits.
        assertEquals("نسخه: ۱.۰.۳", ((TextView) about.findViewById(R.id.txtAppVersion)).getText().toString());

        home.findViewById(R.id.nav_info).performClick();
        AppGuideActivity guide = launch(AppGuideActivity.class, nextStarted());
        // The guide's WebView is checked for having loaded NetHandler.URL_APP_GUIDE.
        String url = shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(NetHandler.URL_APP_GUIDE, url);
        // The page at that address is fetched over HTTP and must contain the guide's title.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("راهنمای سامانه ۱۳۷"));
    }

    @Test
    public void theDrawerShowsAGuestOrACitizenTheirItems() {
        StartPageActivity guest = home();
        DrawerLayout drawer = guest.findViewById(R.id.sdrawerLayout);
        // Nothing draws under Robolectric: each frame's computeScroll moves the drawer as drawing would.
        guest.findViewById(R.id.btnNavDrawer).performClick();
        waitFor(() -> computeScroll(drawer) && drawer.isDrawerOpen(Gravity.RIGHT));
        // Back closes the open drawer instead of finishing the activity.
        guest.onBackPressed();
        waitFor(() -> computeScroll(drawer) && !drawer.isDrawerVisible(Gravity.RIGHT));
        assertFalse(guest.isFinishing());
        // A guest sees login and register. A citizen sees the user item and exit instead.
        int[] guestItems = {R.id.nav_login, R.id.nav_register}, citizenItems = {R.id.nav_user, R.id.nav_exit};
        for (int id : guestItems) {
            assertEquals(View.VISIBLE, guest.findViewById(id).getVisibility());
        }
        for (int id : citizenItems) {
            assertEquals(View.GONE, guest.findViewById(id).getVisibility());
        }

        // Stores a logged-in user, so the next home screen is built for a citizen.
        loggedIn("5", "سارا", "احمدی", "09120000005", "0012345678");
        StartPageActivity citizen = launch(StartPageActivity.class);
        for (int id : guestItems) {
            assertEquals(View.GONE, citizen.findViewById(id).getVisibility());
        }
        for (int id : citizenItems) {
            assertEquals(View.VISIBLE, citizen.findViewById(id).getVisibility());
        }
    }
}
