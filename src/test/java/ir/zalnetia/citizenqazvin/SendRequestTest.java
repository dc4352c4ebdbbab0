/*
 * Drives the request map as a guest device. It covers choosing a subject and opening the request
 * form at the map centre. It then covers attaching images, videos, documents and recordings
 * through picker screens, and sending a request for a tracking number. Place search and the user's
 * own position are tested as well. Picker results belong to the map activity, so helpers feed them
 * back through the map field, which openForm or a test must set first. What was sent is read back
 * from the backend's "cookies" and "attachments" lists. Requests are counted before each test, so
 * the app's own request is found right after the seed.
 */
package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.neshan.mapsdk.MapView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import backend.Backend;
import ir.zalnetia.citizenqazvin.Activities.CookieNeshanMapActivity;
import ir.zalnetia.citizenqazvin.Activities.picker.VideoPicker;
import ir.zalnetia.citizenqazvin.Activities.picker.VideoPickerActivity;

/** Sending a request on the map (CookieNeshanMapActivity): subject, form, attachments, send; place search; my position. */
public class SendRequestTest extends AppTestBase {
    /**
     * Set by openForm or by each test that launches the map; attach and result helpers depend on
     * it.
     */
    private CookieNeshanMapActivity map;

    /**
     * Opens the subject list from the toolbar, types the term into its search box, then (if given) taps a class in
     * the strip and opens its first group, and taps the first subject shown.
     */
    private void chooseSubject(String term, int... classTapped) {
        map.findViewById(R.id.btn_select_subject_in_toolbar).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.expSubjectList) != null);
        Dialog subjects = ShadowDialog.getLatestDialog();
        // Same wait as a user's pause: past the 200 ms delay, the default class no longer changes
        // the list after the search text is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the default class is chosen after 200 ms
        ((EditText) subjects.findViewById(R.id.edit_search)).setText(term);
        ExpandableListView list = subjects.findViewById(R.id.expSubjectList);
        // For each class position: tap it in the filter strip, lay the strip out again so the tap
        // is bound, then expand group 0 as a user would.
        for (int position : classTapped) {
            RecyclerView strip = subjects.findViewById(R.id.rvFilter);
            row(strip, position).itemView.performClick();
            row(strip, position); // the next layout binds the tapped class
            list.expandGroup(0);  // the user opens its first group
        }
        // With group 0 expanded, child 0 sits right after its header, at flat position 1, and that
        // row is clicked.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
    }

    /** A guest on the map with a subject chosen, in the form opened on the map centre once its address arrived. */
    private Dialog openForm() {
        registeredDevice();
        map = launch(CookieNeshanMapActivity.class);
        chooseSubject("آسفالت");
        // Confirm opens the request form at the map centre with the chosen subject.
        map.findViewById(R.id.btn_confirm).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        EditText address = form.findViewById(R.id.edtAddress);
        waitFor(() -> address.length() > 0);
        // The attachment types arrive beside the address; a user picks a file after both.
        waitFor(() -> (int) ReflectionHelpers.getField(ReflectionHelpers.getField(map, "dialoAddCookie"), "documentType") != 0);
        return form;
    }

    /** Taps "add" on the form, then the given views of the attachment kinds dialog. */
    private static void attach(Dialog form, int... taps) {
        form.findViewById(R.id.cell_add).performClick();
        Dialog kinds = ShadowDialog.getLatestDialog();
        for (int tap : taps)
            kinds.findViewById(tap).performClick();
    }

    /** Runs the picker screen the map started, answers the system picker it opens with the file, and returns the picker. */
    private Activity runPicker(Class<? extends Activity> type, Uri picked) {
        // Builds the picker screen from the intent the map started, then answers the system picker
        // it launched in turn with the file.
        Activity picker = Robolectric.buildActivity(type, nextStarted()).setup().get();
        shadowOf(picker).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
        return picker;
    }

    private void returnResult(Activity picker) {
        // Hands the picker's result code and intent back to the map, matched by the intent the map
        // started it with.
        shadowOf(map).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks a document through the system's file chooser the form opens. */
    private void attachDocument(Dialog form) throws Exception {
        attach(form, R.id.linUploadDoc);
        // The file holds only a PDF header, enough to be sent as a document named notice.pdf.
        shadowOf(map).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(file("notice.pdf", "%PDF-1.4".getBytes())));
    }

    private Uri file(String name, byte[] bytes) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    /** The requests of other citizens in the seed: the ones the app sends come after them. */
    private int seeded;

    @Before
    public void countSeededRequests() {
        // Runs before each test, so the index of the first request sent by the app is known.
        seeded = backend.list("cookies").size();
    }

    private JsonObject kept(String list, int index) {
        return backend.list(list).get(index).getAsJsonObject();
    }


    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measuring and laying out at 1000 by 1000 binds the visible rows; without a layout no
        // view holder would be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void choosingASubjectNamesItInTheToolbarAndTheFormShowsItWithTheAddress() {
        Dialog form = openForm();
        assertEquals("عمران و ترافیک - معابر - ترمیم آسفالت", ((TextView) map.findViewById(R.id.btn_select_subject_in_toolbar)).getText().toString());
        assertEquals("عمران و ترافیک\nمعابر \nترمیم آسفالت", ((TextView) form.findViewById(R.id.tv_subject)).getText().toString());
        assertEquals("قزوین، میدان آزادی، باغ سعادت‌آباد", ((EditText) form.findViewById(R.id.edtAddress)).getText().toString());
    }

    @Test
    public void anImageFromTheGalleryIsUploaded() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog form = openForm();
        attach(form, R.id.cell_upload_image, R.id.tvPicGallery);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 PNG; the stored record reports type 6 and a .jpg extension.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        returnResult(runPicker(ImagePickerActivity.class, file("photo.png", png.toByteArray())));
        waitFor(() -> notices().contains("آپلود با موفقیت انجام شد"));
        assertEquals("6", Backend.text(kept("attachments", 0), "AttachmentTypeId"));
        assertEquals(".jpg", Backend.text(kept("attachments", 0), "AttachmentExtention"));
    }

    @Test
    public void aVideoFromTheGalleryIsUploaded() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog form = openForm();
        attach(form, R.id.cell_upload_video, R.id.tvVideoGallery);
        Activity picker = runPicker(VideoPickerActivity.class, file("clip.mp4", new byte[5000]));
        // What the device's media framework reads from the file.
        Uri video = Uri.fromFile(new File(shadowOf(picker).getResultIntent().getStringArrayListExtra(VideoPicker.EXTRA_VIDEO_PATH).get(0)));
        DataSource source = DataSource.toDataSource(app, video);
        // The shadow retriever has no metadata for the file, so duration 3000 ms and a 640 by 480
        // size are registered for that source.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        returnResult(picker);
        waitFor(() -> backend.list("attachments").size() == 1 && notices().contains("آپلود با موفقیت انجام شد"));
        assertEquals("10", Backend.text(kept("attachments", 0), "AttachmentTypeId"));
        // 6668 is the padded Base64 length of the 5000-byte file: ceil(5000 / 3) = 1667 groups of
        // four characters.
        assertEquals(6668, Backend.text(kept("attachments", 0), "filebyte").length());
    }

    @Test
    public void aDocumentIsUploadedAndDeleted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog form = openForm();
        attachDocument(form);
        // As a user does, the file is deleted after its upload has ended.
        waitFor(() -> backend.list("attachments").size() == 1 && notices().contains("آپلود با موفقیت انجام شد"));
        assertEquals("notice.pdf", Backend.text(kept("attachments", 0), "AttachmentFileName"));
        // Documents are stored with attachment type 11 under their own file name.
        assertEquals("11", Backend.text(kept("attachments", 0), "AttachmentTypeId"));

        RecyclerView strip = form.findViewById(R.id.rv_attachment);
        // Deleting asks for confirmation; the dialog's delete button removes the file from the
        // server and then from the strip.
        row(strip, 0).itemView.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitFor(() -> backend.list("attachments").size() == 0);
        waitFor(() -> strip.getAdapter().getItemCount() == 0);
    }

    @Test
    public void sendingGivesATrackingNumberToCopyAndTheStandInKeepsTheRequest() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog form = openForm();
        attachDocument(form);
        waitFor(() -> backend.list("attachments").size() == 1 && notices().contains("آپلود با موفقیت انجام شد"));
        ((EditText) form.findViewById(R.id.edit_message)).setText("آسفالت خیابان خراب شده است");
        ((EditText) form.findViewById(R.id.etName)).setText("مریم");
        ((EditText) form.findViewById(R.id.etLastName)).setText("احمدی");
        ((EditText) form.findViewById(R.id.etMobile)).setText("09121234567");
        form.findViewById(R.id.btn_save_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy) != null);

        Dialog tracking = ShadowDialog.getLatestDialog();
        // The tracking dialog ends with the request's tracking code, which the copy button puts on
        // the clipboard.
        assertEquals("پیام شما با موفقت ثبت شد\n کد پیگیری: 1400001", ((TextView) tracking.findViewById(R.id.tvContent)).getText().toString());
        tracking.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1400001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The sent request is the first after the seeded ones.
        JsonObject cookie = kept("cookies", seeded);
        assertEquals("20", Backend.text(cookie, "SubjectGroupId"));
        assertEquals("معابر", Backend.text(cookie, "SubjectGroupName"));
        assertEquals("201", Backend.text(cookie, "SubjectId"));
        assertEquals("09121234567", Backend.text(cookie, "CellPhone"));
        assertEquals("36.269363", Backend.text(cookie, "Latitude"));
        // The uploaded document is linked to the new request through its CookieId.
        assertEquals(Backend.text(cookie, "CookieId"), Backend.text(kept("attachments", 0), "OwnerId"));
    }

    @Test
    public void aClassTappedWhileSearchingGivesTheSubjectItShows() {
        registeredDevice();
        map = launch(CookieNeshanMapActivity.class);
        // "معابر" finds one subject in the default class; the first class then shows all of its own.
        chooseSubject("معابر", 0);
        assertEquals("خدمات شهری - پسماند - جمع آوری زباله", ((TextView) map.findViewById(R.id.btn_select_subject_in_toolbar)).getText().toString());
    }

    @Test
    public void aDoubleTapOnTheSubjectButtonLeavesNoWaitingDialogOpen() {
        registeredDevice();
        map = launch(CookieNeshanMapActivity.class);
        View button = map.findViewById(R.id.btn_select_subject_in_toolbar);
        // A quick second tap lands before the waiting dialog covers the screen.
        button.performClick();
        button.performClick();
        // Both taps open a subject dialog, and no waiting dialog (one with txtTitle) is left
        // showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.expSubjectList) != null).count() == 2);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.txtTitle) != null));
    }

    @Test
    public void searchingAPlaceMovesTheMapToThePickedResult() {
        registeredDevice();
        map = launch(CookieNeshanMapActivity.class);
        ((EditText) map.findViewById(R.id.edtSearchMap)).setText("مسجد");
        map.findViewById(R.id.imgSearchMap).performClick();
        // Search results appear in a popup window with two matches.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView results = popup.getContentView().findViewById(R.id.rvSearchMapResult);
        assertEquals(2, results.getAdapter().getItemCount());
        View first = row(results, 0).itemView;
        assertEquals("مسجد النبی", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        first.performClick();
        MapView mapView = map.findViewById(R.id.map);
        assertEquals(36.2672, mapView.getCameraTargetPosition().getLatitude(), 1e-9);
        assertEquals(50.0012, mapView.getCameraTargetPosition().getLongitude(), 1e-9);
        // Tapping a result centres the camera on it at zoom 16.
        assertEquals(16f, mapView.getZoom(), 0);
    }

    @Test
    public void myPositionShowsTheUserMarkerAndCentresTheMapOnIt() {
        registeredDevice();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Before the user grants location (its prompt open, or denied), no updates are asked for.
        launch(CookieNeshanMapActivity.class);
        // Idling lets any location request be registered before checking that none was made
        // without permission.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        map = launch(CookieNeshanMapActivity.class);
        MapView mapView = map.findViewById(R.id.map);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.2905);
        fix.setLongitude(50.0235);
        // The fix is sent again on each check until the listener is registered and the user's
        // marker appears.
        waitFor(() -> {
            shadowOf(locations).simulateLocation(fix);
            return mapView.getMarkers().size() == 1;
        });
        // The floating button centres the camera exactly on the last fix.
        map.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(36.2905, mapView.getCameraTargetPosition().getLatitude(), 1e-9);
        assertEquals(50.0235, mapView.getCameraTargetPosition().getLongitude(), 1e-9);
    }

    @Test
    public void nothingIsSentWithoutASubjectAMessageOrAGuestsNameAndMobile() {
        registeredDevice();
        map = launch(CookieNeshanMapActivity.class);
        // With no subject chosen, confirm only shows a snackbar asking for one.
        map.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ابتدا موضوع را انتخاب کنید ", ((TextView) map.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        Dialog form = openForm();
        // Each step types the previous field's value and expects the next missing-field notice.
        // For example, step 2 types the mobile and expects the name-empty notice. The last name is
        // never typed, so the last step stops at it.
        String[][] steps = {{"", "پیام نمیتواند خالی باشد"}, {"متن", "شماره موبایل نمیتواند خالی باشد"},
                {"09121234567", "نام نمیتواند خالی باشد"}, {"مریم", "نام خانوادگی نمیتواند خالی باشد"}};
        int[] fields = {R.id.edit_message, R.id.etMobile, R.id.etName};
        for (int i = 0; i < steps.length; i++) {
            if (i > 0)
                ((EditText) form.findViewById(fields[i - 1])).setText(steps[i][0]);
            form.findViewById(R.id.btn_save_send).performClick();
            assertTrue(steps[i][1], notices().contains(steps[i][1]));
        }
        // None of the attempts stored a request.
        assertEquals(seeded, backend.list("cookies").size());
    }

    @Test
    public void aRefusedRecordingLeavesTheStripAndTheNextUploadKeepsItsPlace() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        Dialog form = openForm();
        // MediaRecorder is the host's: under Robolectric it writes no file, so the stand-in refuses the empty upload.
        attach(form, R.id.cell_upload_sound, R.id.btnAction, R.id.btnAction, R.id.btnSave);
        // After the refused recording a document is attached; both its success and the recording's
        // error notice must appear.
        attachDocument(form);
        waitFor(() -> notices().contains("ارسال پیوست با خطا مواجه شد!") && notices().contains("آپلود با موفقیت انجام شد"));
        RecyclerView strip = form.findViewById(R.id.rv_attachment);
        // Only the document remains, in the strip and on the server.
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals(1, backend.list("attachments").size());
        ((EditText) form.findViewById(R.id.edit_message)).setText("متن");
        ((EditText) form.findViewById(R.id.etName)).setText("مریم");
        ((EditText) form.findViewById(R.id.etLastName)).setText("احمدی");
        ((EditText) form.findViewById(R.id.etMobile)).setText("09121234567");
        form.findViewById(R.id.btn_save_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy) != null);
        // After sending, the remaining document has OwnerId "1".
        assertEquals("1", Backend.text(kept("attachments", 0), "OwnerId"));
    }

    @Test
    public void aFileDeletedWhileUploadingLeavesTheOtherWithoutAnError() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog form = openForm();
        attachDocument(form);
        attachDocument(form);
        // The first file is deleted before either upload has ended.
        RecyclerView strip = form.findViewById(R.id.rv_attachment);
        // The first file is deleted while both uploads are still running.
        row(strip, 0).itemView.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitFor(() -> Collections.frequency(notices(), "آپلود با موفقیت انجام شد") == 2);
        assertFalse(notices().contains("خطایی رخ داده است!"));
        // Both uploads still report success without an error notice, and one file stays in the
        // strip.
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    @Test
    public void theFormTakesAtMostFiftyFiles() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog form = openForm();
        // Fifty documents reach the limit, after which the add cell is hidden.
        for (int i = 0; i < 50; i++)
            attachDocument(form);
        assertEquals(View.GONE, form.findViewById(R.id.cell_add).getVisibility());
        // Each upload has ended as the user sees it: its answer arrived here, none is left for the next test.
        waitFor(() -> backend.list("attachments").size() == 50 && Collections.frequency(notices(), "آپلود با موفقیت انجام شد") == 50);
    }
}
