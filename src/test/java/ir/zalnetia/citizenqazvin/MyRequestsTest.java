/*
 * Exercises the citizen's request list, its details, history and attachment dialogs, the image
 * viewer's save to the gallery, and the feedback screen, against the test backend. Each test logs
 * a citizen in and creates the FileProvider, then seeds requests with send. send uploads each file
 * in turn, waits for its id, and finally sends the insert that names all the collected ids. list
 * launches the list screen and waits for an exact cell count; expand, attachments and feedback
 * build on it for the first request. Results are checked on screen, through toasts and started
 * intents, and in the records the backend stores.
 */
package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ir.zalnetia.citizenqazvin.Activities.BazkhordActivity;
import ir.zalnetia.citizenqazvin.Activities.CookieListActivity;
import ir.zalnetia.citizenqazvin.Activities.ImageViewerActivity;
import ir.zalnetia.citizenqazvin.Activities.StartPageActivity;
import ir.zalnetia.citizenqazvin.Model.CookieInsertModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.Utils.FileHandler;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;

import javax.imageio.ImageIO;

public class MyRequestsTest extends AppTestBase {
    /**
     * A real 16×16 JPEG encoded once by ImageIO, so the viewer and gallery checks compare against
     * actual image bytes.
     */
    private static final byte[] JPEG = jpeg();

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (IOException e) {
            // Wrapped because a static field initializer cannot throw the checked IOException.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    @Before
    public void citizen() throws Exception {
        // The user id given here matches the one that send puts into every insert.
        loggedIn("7", "زهرا", "احمدی", "09121234567", "0012345678");
        // Robolectric does not create content providers on its own, so the FileProvider is built
        // from the manifest's entry for the package's ".provider" authority. getUriForFile and
        // opening the URIs depend on it.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().resolveContentProvider(app.getPackageName() + ".provider", 0));
    }

    /** Sends a request as the map screen does: its files first, then the insert that names them. */
    private void send(String text, String lat, String lng, File... files) {
        List<String> ids = new ArrayList<>();
        for (File file : files) {
            // Files ending in ".jpg" are sent with one attachment type and all others with
            // another. The id is read from resultvalue.AttachmentId in the response.
            ApiServices.getShared().sendAttachmentIntoCookie(app, Volley.newRequestQueue(app), file.getName().endsWith(".jpg") ? 6 : 11,
                    file, "", lat, lng, new ApiServices.BasicOnResponseListener() {
                        public void OnResponse(String response) {
                            ids.add(JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("resultvalue").get("AttachmentId").getAsString());
                        }

                        public void OnFail(Exception e) {
                        }
                    });
            // Each upload is waited for before the next, so the ids keep the files' order. A
            // failed upload never adds an id, and its wait is never met.
            int sent = ids.size() + 1;
            waitFor(() -> ids.size() == sent);
        }
        boolean[] done = {false};
        // The address is the text prefixed by a street word, which the address dialog check relies
        // on.
        ApiServices.getShared().sendCookie(app, Volley.newRequestQueue(app), (error, result) -> done[0] = true,
                new CookieInsertModel(DEVICE_ID, "10", "101", "0", "0", "0", text, "خیابان " + text, "127.0.0.1", "زهرا", "احمدی",
                        "09121234567", "09121234567", lat, lng, "7", ids));
        // Only waits for the callback; an error in it is not checked here.
        waitFor(() -> done[0]);
    }

    private CookieListActivity list(int count) {
        CookieListActivity list = launch(CookieListActivity.class);
        // A count of zero also needs the empty view, because zero children also holds before the
        // first answer arrives.
        waitFor(() -> cells(list).getChildCount() == count && (count > 0 || list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE));
        return list;
    }

    private static RecyclerView cells(Activity list) {
        return list.findViewById(R.id.rv);
    }

    /** The cell at the position, expanded. */
    private static View expand(Activity list, int position) {
        // The cell is looked up again after the wait and returned from there, so the caller gets
        // the child at that position in its expanded state.
        cells(list).getChildAt(position).findViewById(R.id.relExpand).performClick();
        waitFor(() -> cells(list).getChildAt(position).findViewById(R.id.bottomPart).getVisibility() == View.VISIBLE);
        return cells(list).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }


    private File file(String name, byte[] bytes) throws Exception {
        // Returns the written file, so it can be passed straight to send or attach.
        return Files.write(new File(app.getCacheDir(), name).toPath(), bytes).toFile();
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Goes through the content resolver, so FileProvider and media store URIs are read the
            // same way.
            return in.readAllBytes();
        }
    }

    /** The attachments dialog of the list's first request, once its rows show. */
    private RecyclerView attachments(int count) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first request's attachments row opens a dialog whose list is returned once it holds
        // the expected number of rows.
        expand(list(1), 0).findViewById(R.id.llyAttachs).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    /** The feedback screen of the list's first request. */
    private BazkhordActivity feedback() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View button = expand(list(1), 0).findViewById(R.id.btnBazkhord);
        // The feedback button must show for a freshly sent request before it is clicked.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The button only records the started intent; the feedback screen is built from it here.
        return launch(BazkhordActivity.class, nextStarted());
    }

    /** Picks a document in the feedback's attachment dialog, as the system's file picker hands it back. */
    private void attach(Activity feedback, File document) {
        feedback.findViewById(R.id.cell_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linUploadDoc).performClick();
        // Takes the intent the dialog started for a result and answers it with a FileProvider
        // content URI, as a document picker returns one.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", document);
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private JsonObject cookie(int number) {
        // Tracking numbers are 1400000 plus the request's order, so cookie(1) looks up "1400001",
        // the first one sent.
        return backend.find("cookies", "CookieTrackingNo", String.valueOf(1400000 + number));
    }

    @Test
    public void listShowsTheSentRequestsExpandsAndSearchesByTrackingNumber() {
        send("چراغ خاموش است", "36.27", "50.0");
        send("زباله جمع نشده", "36.28", "50.01");
        // The start page card opens the list, and the list is launched from the intent it started.
        launch(StartPageActivity.class).findViewById(R.id.hcardview2).performClick();
        CookieListActivity list = launch(CookieListActivity.class, waitForStarted());
        waitFor(() -> cells(list).getChildCount() == 2);
        View cell = expand(list, 0);
        // The first cell is the first request sent, 1400001, shown in Persian digits.
        assertEquals(NumberHelper.toPersian("1400001"), text(cell, R.id.tvCode));
        assertEquals("جمع آوری زباله", text(cell, R.id.tvSubject));
        cell.findViewById(R.id.tv_address).performClick();
        // Tapping the address shows the full address in an alert, here the street word plus the
        // request's text.
        assertEquals("خیابان چراغ خاموش است", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        cell.findViewById(R.id.relCollapse).performClick();
        // Collapsing hides the bottom part as GONE, not INVISIBLE.
        waitFor(() -> cells(list).getChildAt(0).findViewById(R.id.bottomPart).getVisibility() == View.GONE);

        ((EditText) list.findViewById(R.id.etSearch)).setText("1400002");
        // A full tracking number filters the list down to its single request.
        waitFor(() -> cells(list).getChildCount() == 1);
        assertEquals(NumberHelper.toPersian("1400002"), text(cells(list).getChildAt(0), R.id.tvCode));
    }

    @Test
    public void listBranches_emptyShortSearchAndNoCoordinates() {
        // Before any request exists, the list must show its empty view.
        list(0);
        send("چراغ خاموش است", "36.27", "50.0");
        // Empty coordinates give the second cell nothing to place on a map.
        send("بدون نقشه", "", "");
        CookieListActivity list = list(2);
        expand(list, 1).findViewById(R.id.imgShowOnMap).performClick();
        assertTrue(notices().contains("آدرس قابل نمایش روی نقشه نیست !"));
        // A null next intent means no map app was asked to open.
        assertNull(nextStarted());

        // Two characters do not filter ("02" would keep only 1400002); three that match nothing empty the list.
        ((EditText) list.findViewById(R.id.etSearch)).setText("02");
        // Nothing should change here, so the looper is idled once instead of waiting for a
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's count is read, not the child count, so rows that were laid out but
        // filtered away cannot hide a change.
        assertEquals(2, cells(list).getAdapter().getItemCount());
        ((EditText) list.findViewById(R.id.etSearch)).setText("999");
        waitFor(() -> cells(list).getChildCount() == 0 && list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showOnMapOpensTheGeoAddressOfCoordinatesThatAreNumbers() {
        send("چراغ خاموش است", "36.27", "50.0");
        // Commas in place of dots make coordinates that do not read as numbers.
        send("نقشه نادرست", "36,27", "50,0");
        CookieListActivity list = list(2);
        expand(list, 1).findViewById(R.id.imgShowOnMap).performClick();
        assertEquals("آدرس قابل نمایش روی نقشه نیست !", notice());
        assertNull(nextStarted());
        expand(list, 0).findViewById(R.id.imgShowOnMap).performClick();
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI repeats latitude and longitude, once as the point and once as the query,
        // with an empty label.
        assertEquals("geo:36.27,50.0?q=36.27,50.0()", map.getDataString());
    }

    @Test
    public void historyListsTheRequestsSteps() {
        send("چراغ خاموش است", "36.27", "50.0");
        expand(list(1), 0).findViewById(R.id.llyFlow).performClick();
        RecyclerView steps = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        waitFor(() -> steps.getChildCount() == 1);
        // A new request's history holds one step: its department, taken from the backend data, and
        // the registered status.
        assertEquals("واحد سازمانی : " + backend.data.get("department").getAsString(), text(steps.getChildAt(0), R.id.tvContent2));
        assertEquals("وضعیت : ثبت شده", text(steps.getChildAt(0), R.id.tvContent3));
    }

    @Test
    public void trackingNumberOpensTheDetailsAndFromThemTheHistory() {
        send("چراغ خاموش است", "36.27", "50.0");
        cells(list(1)).getChildAt(0).findViewById(R.id.tvCode).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        RecyclerView rows = details.findViewById(R.id.rv);
        // The details dialog lists seven rows; row 0 carries the tracking number and row 3 the
        // request text.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7);
        assertEquals("کد پیگیری : 1400001", text(rows.getChildAt(0), R.id.tvContent));
        assertEquals("متن درخواست : چراغ خاموش است", text(rows.getChildAt(3), R.id.tvContent));
        // The history opens from inside the details dialog as well as from the cell.
        details.findViewById(R.id.btnShowFlow).performClick();
        RecyclerView steps = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        waitFor(() -> steps.getChildCount() == 1);
    }

    @Test
    public void attachmentsOpenAnImageInTheViewerAndAnotherFileInItsApp() throws Exception {
        byte[] pdf = "%PDF-1.4 گزارش".getBytes(StandardCharsets.UTF_8);
        // The extra dot in "report.1403.pdf" checks that the type comes from the last extension
        // and that the full name is kept when saving.
        send("چراغ خاموش است", "36.27", "50.0", file("photo.jpg", JPEG), file("report.1403.pdf", pdf));
        RecyclerView rows = attachments(2);
        assertEquals("photo.jpg", text(rows.getChildAt(0), R.id.tvTitle));
        rows.getChildAt(0).findViewById(R.id.lly).performClick();
        Intent viewer = waitForStarted();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a local content URI string whose bytes are the uploaded JPEG.
        assertArrayEquals(JPEG, read(Uri.parse(viewer.getStringExtra("image_uri"))));

        rows.getChildAt(1).findViewById(R.id.lly).performClick();
        Intent open = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertArrayEquals(pdf, read(open.getData()));
        // Opening the PDF also leaves a copy under the docs path with its full name.
        assertTrue(new File(FileHandler.getDocsPath(), "report.1403.pdf").exists());
    }

    @Test
    public void anAttachmentListTheServerFailsOrRefusesIsTold() {
        send("چراغ خاموش است", "36.27", "50.0");
        View cell = expand(list(1), 0);
        // A server error and a refused status end the same way: the dialog closes and the no-data
        // toast shows.
        for (int status : new int[]{500, 401}) {
            // The failure is set again on each pass, with that pass's status code.
            backend.fail("CookieService/AttachmentUserSubmitList", status);
            cell.findViewById(R.id.llyAttachs).performClick();
            Dialog attachments = ShadowDialog.getLatestDialog();
            waitFor(() -> !attachments.isShowing() && "داده ای برای نمایش وجود ندارد".equals(notice()));
        }
    }

    @Test
    public void viewerSavesTheImageIntoTheGallery() throws Exception {
        send("چراغ خاموش است", "36.27", "50.0", file("photo.jpg", JPEG));
        attachments(1).getChildAt(0).findViewById(R.id.lly).performClick();
        ImageViewerActivity viewer = launch(ImageViewerActivity.class, waitForStarted());
        waitFor(() -> viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The library saves as "image/jpg": a device's media store takes it, Robolectric's only when its MIME table
        // names it alone. The table outlives the test: it is given back its own mappings after.
        shadowOf(MimeTypeMap.getSingleton()).clearMappings();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpg");
        viewer.findViewById(R.id.imgDl).performClick();
        waitFor(() -> notices().contains("تصویر با موفقیت ذخیره شد !"));
        // Clearing this flag on the shadow is what gives back the table's default mappings.
        ReflectionHelpers.setField(shadowOf(MimeTypeMap.getSingleton()), "hasClearedMappings", false);
        // This test saves only one image, so the first row of the media store is the saved copy,
        // found by its _id.
        try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            saved.moveToFirst();
            assertArrayEquals(JPEG, read(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getLong(saved.getColumnIndex("_id")))));
        }
        // Opened without an image, the viewer has nothing to save.
        launch(ImageViewerActivity.class).findViewById(R.id.imgDl).performClick();
    }

    @Test
    public void feedbackMovesTheRequestToTheChosenStatusWithItsAttachment() throws Exception {
        send("چراغ خاموش است", "36.27", "50.0");
        BazkhordActivity feedback = feedback();
        ((Spinner) feedback.findViewById(R.id.spinnerNextStatus)).setSelection(2);
        Spinner cause = feedback.findViewById(R.id.spinnerCause);
        // Waits until the cause spinner has bound a view, so the selection below lands on loaded
        // causes.
        waitFor(() -> feedback.findViewById(R.id.llyCause).getVisibility() == View.VISIBLE && cause.getSelectedView() != null);
        cause.setSelection(1);
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) feedback.findViewById(R.id.etWorkFlow)).setText("مشکل برطرف شد، متشکرم");
        attach(feedback, file("after.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
        // The upload runs when the file is picked, before the confirm button is tapped.
        waitFor(() -> notices().contains("آپلود با موفقیت انجام شد"));
        feedback.findViewById(R.id.btnConfirm).performClick();
        waitFor(feedback::isFinishing);
        // The confirmation toast names the chosen status.
        assertTrue(notices().contains("بازخورد شما ثبت شد: انصراف از درخواست"));

        JsonObject cookie = cookie(1);
        assertEquals("6", cookie.get("CookieStatusId").getAsString());
        // Flow entry 1 is the step the feedback added after the request's first step.
        JsonObject step = cookie.getAsJsonArray("flow").get(1).getAsJsonObject();
        assertEquals("انصراف از درخواست", step.get("CookieStatusName").getAsString());
        assertEquals("مشکل برطرف شد، متشکرم", step.get("CookieFlowDesc").getAsString());
        // The rating reaches the backend as a float, so 4 reads back as "4.0".
        assertEquals("4.0", step.get("SatisfactionScore").getAsString());
        assertEquals("1", step.get("CookieCauseId").getAsString());
        assertEquals("after.pdf", backend.find("attachments", "OwnerId", "1").get("AttachmentFileName").getAsString());
    }

    @Test
    public void feedbackBranches_refusedUploadDeletedAttachmentNoStatusAndAStatusWithoutCauses() throws Exception {
        send("چراغ خاموش است", "36.27", "50.0");
        BazkhordActivity feedback = feedback();
        RecyclerView strip = feedback.findViewById(R.id.rv_attachment);
        // An empty file is refused with a toast and never added to the strip.
        attach(feedback, file("empty.pdf", new byte[0]));
        waitFor(() -> notices().contains("فایل خالی است"));
        assertEquals(0, strip.getAdapter().getItemCount());

        attach(feedback, file("after.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
        waitFor(() -> notices().contains("آپلود با موفقیت انجام شد") && strip.getChildCount() == 1);
        strip.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_delete).performClick();
        // Deleting asks for confirmation, then removes the row from the strip and the record from
        // the backend.
        waitFor(() -> notices().contains("پیوست حذف شد"));
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals(0, backend.list("attachments").size());

        feedback.findViewById(R.id.btnConfirm).performClick();
        // Confirming without a status gives a toast and leaves the request at status 1.
        waitFor(() -> notices().contains("وضعیت بعدی را انتخاب کنید"));
        assertEquals("1", cookie(1).get("CookieStatusId").getAsString());

        // A cause picked under one status is not sent with another that has none.
        Spinner status = feedback.findViewById(R.id.spinnerNextStatus), cause = feedback.findViewById(R.id.spinnerCause);
        status.setSelection(2);
        waitFor(() -> feedback.findViewById(R.id.llyCause).getVisibility() == View.VISIBLE && cause.getSelectedView() != null);
        cause.setSelection(1);
        // Lets the cause selection be handled before the status changes under it.
        shadowOf(Looper.getMainLooper()).idle();
        status.setSelection(1);
        waitFor(() -> feedback.findViewById(R.id.llyCause).getVisibility() == View.GONE);
        feedback.findViewById(R.id.btnConfirm).performClick();
        waitFor(feedback::isFinishing);
        // The second status becomes 5 on the request, and its step carries an empty cause id.
        assertEquals("5", cookie(1).get("CookieStatusId").getAsString());
        assertEquals("", cookie(1).getAsJsonArray("flow").get(1).getAsJsonObject().get("CookieCauseId").getAsString());
    }

    @Test
    public void feedbackUploadsRemovedUnderWayOrFailingLeaveTheOtherFiles() throws Exception {
        send("چراغ خاموش است", "36.27", "50.0");
        BazkhordActivity feedback = feedback();
        RecyclerView strip = feedback.findViewById(R.id.rv_attachment);
        // The last and the first file are removed before the answers to the three uploads arrive.
        attach(feedback, file("empty.pdf", new byte[0]));
        attach(feedback, file("after.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
        attach(feedback, file("gone.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
        // Measuring and laying out give the recycler view holders for all three rows; without them
        // findViewHolderForAdapterPosition finds none.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 1000);
        // Row 2 goes before row 0, so the first removal does not shift the index of the second; in
        // the other order, index 2 would fall past the end of the two rows left.
        for (int row : new int[]{2, 0}) {
            strip.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgDelete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_delete).performClick();
        }
        // The empty file is still refused and both real uploads still report success, but only one
        // row stays in the strip.
        waitFor(() -> notices().contains("فایل خالی است") && Collections.frequency(notices(), "آپلود با موفقیت انجام شد") == 2);
        // Answers that arrive for removed rows must not raise the error toast.
        assertFalse(notices().contains("خطایی رخ داده است!"));
        assertEquals(1, strip.getAdapter().getItemCount());

        // From here uploads fail; the failed file must give the error toast and leave the strip at
        // one row.
        backend.fail("CookieService/AttachmentUserSubmit");
        attach(feedback, file("late.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8)));
        waitFor(() -> notices().contains("خطایی رخ داده است!"));
        assertEquals(1, strip.getAdapter().getItemCount());
    }
}
