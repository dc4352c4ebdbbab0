/*
 * Drives the request map and the special points screen under Robolectric against the test backend.
 * The map part covers several steps: choosing a subject shows only that subject's requests near
 * the map centre, tapping a marker opens its request dialog, and a vote with a comment is stored
 * there. The special points part checks that a vote from the list is recorded or refused per
 * agent. Helpers shared with HomeScreenTest (comment dialog, notices, list rows, votedElsewhere)
 * are reused. Stored votes are read back through the comment list the backend keeps for each
 * request id.
 */
package ir.zalnetia.citizenqazvin;

import static ir.zalnetia.citizenqazvin.HomeScreenTest.commentDialog;
import static ir.zalnetia.citizenqazvin.HomeScreenTest.comments;
import static ir.zalnetia.citizenqazvin.HomeScreenTest.notice;
import static ir.zalnetia.citizenqazvin.HomeScreenTest.pause;
import static ir.zalnetia.citizenqazvin.HomeScreenTest.row;
import static ir.zalnetia.citizenqazvin.HomeScreenTest.rows;
import static ir.zalnetia.citizenqazvin.HomeScreenTest.votedElsewhere;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.model.Marker;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ir.zalnetia.citizenqazvin.Activities.CookieNeshanMapActivity;
import ir.zalnetia.citizenqazvin.Activities.SpecialPointsActivity;
import ir.zalnetia.citizenqazvin.Activities.StartPageActivity;

/** Requests near a place on the request map (agree or disagree, comments) and the special points screen. */
public class NearbyRequestsTest extends AppTestBase {

    /**
     * Logs in agent "5" and reaches the screen the way a user does, through the home drawer entry,
     * then launches the activity with the very intent the drawer started.
     */
    private SpecialPointsActivity specialPoints() {
        loggedIn("5", "سارا", "احمدی", "09120000005", "0012345678");
        launch(StartPageActivity.class).findViewById(R.id.nav_follow_report).performClick();
        return launch(SpecialPointsActivity.class, nextStarted());
    }

    /** Picks the first subject the search finds in the subject dialog of the map's toolbar. */
    private static void chooseSubject(CookieNeshanMapActivity map, String search) {
        map.findViewById(R.id.btn_select_subject_in_toolbar).performClick();
        // The latest dialog may at first be another one, so both the subject list's presence and
        // the dialog's showing state are awaited.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.expSubjectList) != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog subjects = ShadowDialog.getLatestDialog();
        // Waiting past the 200 ms delay lets the default class choice run before the search text
        // is typed, so the item clicked belongs to the filtered list.
        pause(300);  // the default subject class is chosen after 200 ms
        ((EditText) subjects.findViewById(R.id.edit_search)).setText(search);
        ((ExpandableListView) subjects.findViewById(R.id.expSubjectList)).performItemClick(null, 1, 0);
    }

    @Test
    public void aSubjectShowsItsRequestsNearbyAndATappedMarkerTakesAVote() {
        registeredDevice();
        CookieNeshanMapActivity map = launch(CookieNeshanMapActivity.class);
        chooseSubject(map, "آسفالت");

        // Subject 201 has 901 and 903 within a kilometre of the map centre (904 is farther, 902 is another subject).
        MapView mapView = map.findViewById(R.id.map);
        // Exactly two markers: requests 901 and 903 of subject 201, the only ones inside the
        // radius.
        waitFor(() -> mapView.getMarkers().size() == 2);
        // Selects by latitude the marker whose dialog later holds request 901's address and
        // comments.
        Marker marker = mapView.getMarkers().stream().filter(m -> m.getLatLng().getLatitude() == 36.2715).findFirst().get();
        mapView.moveCamera(marker.getLatLng(), 0);  // the user brings it to the middle and taps it
        // A down then an up at the view's centre, both at time 0, form a tap on the point where
        // the camera now places the marker.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
        }
        Dialog request = ShadowDialog.getLatestDialog();
        TextView agree = request.findViewById(R.id.btn_agree_confirm_dialog);
        // The label carries the agree count in Persian digits; seeing one means the request's
        // existing votes have loaded before this user votes.
        waitFor(() -> agree.getText().toString().equals("موافقم (۱)"));
        assertEquals("قزوین، خیابان پیغمبریه", ((TextView) request.findViewById(R.id.tv_address_confirm_dialog)).getText().toString());

        request.findViewById(R.id.txtSeeOtherComments).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rvComments) != null);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        // One seeded comment on 901, which is why the stored list is expected to grow to two after
        // voting.
        assertEquals(1, ((RecyclerView) shown.findViewById(R.id.rvComments)).getAdapter().getItemCount());
        shown.dismiss();

        agree.performClick();
        commentDialog("درست است").performClick();
        // Both the stored vote and the closed dialog are awaited so the notice is read only after
        // the whole vote round trip.
        waitFor(() -> comments(backend, "901").size() == 2 && !request.isShowing());
        assertEquals("نظر شما ثبت شد", notice());
        // Index 1 is the vote just sent, after the seeded one at index 0.
        JsonObject vote = comments(backend, "901").get(1).getAsJsonObject();
        // Without a login the vote is keyed by the device id, whereas the special points vote
        // below carries the agent id.
        assertEquals(DEVICE_ID, vote.get("Key").getAsString());
        assertTrue(vote.get("IsCommentAgree").getAsBoolean());
        assertEquals("درست است", vote.get("Comment").getAsString());

        // Another subject shows its own requests only.
        chooseSubject(map, "چراغ معابر");
        // After switching subject the single remaining marker is the other subject's request,
        // found by its latitude.
        waitFor(() -> mapView.getMarkers().size() == 1 && mapView.getMarkers().get(0).getLatLng().getLatitude() == 36.267);
    }

    @Test
    public void specialPointsFromTheDrawerListAndTakeAVote() {
        RecyclerView list = rows(specialPoints(), R.id.rv_special_points, 2);
        assertEquals("ترمیم آسفالت", ((TextView) row(list, 0, R.id.tv_subject_cell_special_points)).getText().toString());
        row(list, 0, R.id.btn_agree_cell_special_points).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvContent) != null);
        String shown = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvContent)).getText().toString();
        // The text is passed as the assertion message so a failure shows the whole dialog content;
        // it must end with request 901's tracking code.
        assertTrue(shown, shown.endsWith("کد پیگیری: 1400901"));
        // After a successful vote the row shows its confirmation label.
        assertEquals(View.VISIBLE, row(list, 0, R.id.tv_is_comment_confirm_cell_special_points).getVisibility());
        JsonObject vote = comments(backend, "901").get(1).getAsJsonObject();
        assertEquals("5", vote.get("AgentId").getAsString());
        assertTrue(vote.get("IsCommentAgree").getAsBoolean());
    }

    @Test
    public void aRefusedVoteOnSpecialPointsAndNoPointsLeft() {
        RecyclerView list = rows(specialPoints(), R.id.rv_special_points, 2);
        // Records on the server a vote by agent 5 on 902 after the list loaded, so the row still
        // offers its buttons and the server refuses the tap.
        votedElsewhere(backend, "5", "902");  // meanwhile voted on the home screen
        row(list, 1, R.id.btn_decline_cell_special_points).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvError) != null);
        assertEquals("شما قبلا نظر خود را ثبت کرده اید", notice());
        // The refused row keeps its buttons, hides the confirmation, and 902 still has only its
        // one stored comment.
        assertEquals(View.VISIBLE, row(list, 1, R.id.layout_btn_cell_special_points).getVisibility());
        assertFalse(row(list, 1, R.id.tv_is_comment_confirm_cell_special_points).isShown());
        assertEquals(1, comments(backend, "902").size());

        // Once agent 5 has voted on both points, a fresh launch has none to list: the empty-state
        // label shows and the list is gone.
        votedElsewhere(backend, "5", "901");
        SpecialPointsActivity none = launch(SpecialPointsActivity.class);
        waitFor(() -> none.findViewById(R.id.tv_has_points_special_activity).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.rv_special_points).getVisibility());
    }
}
