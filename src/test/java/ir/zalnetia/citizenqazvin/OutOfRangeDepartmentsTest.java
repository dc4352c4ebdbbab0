/*
 * Exercises the out-of-range departments screen: listing the three seeded departments, filtering
 * them by name, and a detail sheet with images, dialling and directions. It also covers proposing
 * a new place with uploaded images. Proposal tests start with openAddSheet, which logs in agent 7,
 * grants storage reading and waits until the add sheet has its address. pickImage then drives the
 * attachment dialog and answers the gallery request with a file URI. Uploaded images land in the
 * backend's departmentAttachments list. On submit the new department's id becomes their OwnerId,
 * but only for files still attached then.
 */
package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import ir.zalnetia.citizenqazvin.Activities.DirectionActivity;
import ir.zalnetia.citizenqazvin.Activities.StartPageActivity;
import ir.zalnetia.citizenqazvin.Fragment.AddNewDepartmentFragment;
import ir.zalnetia.citizenqazvin.Fragment.PlaceDetailDialogFragment;
import ir.zalnetia.citizenqazvin.Views.MyViewPager;

public class OutOfRangeDepartmentsTest extends AppTestBase {

    @Test
    public void findsDepartmentsByNameFromTheDrawer() {
        loggedIn("7", "مریم", "احمدی", "09121234567", "0012345678");
        // The drawer entry must start DirectionActivity; its component is checked before the
        // screen is launched with that intent.
        launch(StartPageActivity.class).findViewById(R.id.nav_out_of_range_department).performClick();
        Intent started = waitForStarted();
        assertEquals(DirectionActivity.class.getName(), started.getComponent().getClassName());
        DirectionActivity screen = launch(DirectionActivity.class, started);
        ListView list = screen.findViewById(R.id.lstDepartments);
        // The three seeded departments are listed once the server answers.
        waitFor(() -> list.getCount() == 3);
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("تاکستان");
        // The search runs when the icon is tapped; both the list and the map markers are narrowed
        // to the one matching department.
        screen.findViewById(R.id.imgSearch).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals("اداره آموزش و پرورش تاکستان", list.getItemAtPosition(0));
        org.neshan.mapsdk.MapView map = screen.findViewById(R.id.map);
        assertEquals(1, map.getMarkers().size());
        // The remaining marker sits at that department's latitude, compared with a 1e-9 tolerance.
        assertEquals(36.0696, map.getMarkers().get(0).getLatLng().getLatitude(), 1e-9);
    }

    @Test
    public void detailSheetShowsImagesDialsAndDirects() {
        DirectionActivity screen = launch(DirectionActivity.class);
        ListView list = screen.findViewById(R.id.lstDepartments);
        waitFor(() -> list.getCount() == 3);
        // Tapping the first department opens the detail sheet under the fragment tag
        // "placeDetail".
        list.performItemClick(null, 0, 0);
        View sheet = sheet(screen, "placeDetail");
        waitFor(() -> sheet.findViewById(R.id.sliderLayout).getVisibility() == View.VISIBLE);
        // The slider becomes visible only after the department's images arrive; this department
        // has two.
        assertEquals(2, ((MyViewPager) sheet.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("اداره آموزش و پرورش تاکستان", text(sheet, R.id.txtDepName));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.linDepDesc).getVisibility());
        sheet.findViewById(R.id.txtDepPhone2).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the number as shown, with a space after "tel:" and Persian digits.
        assertEquals("tel: ۰۲۸۳۵۲۲۵۵۶۶", dial.getDataString());
        sheet.findViewById(R.id.txtDirection).performClick();
        // Directions start a geo: intent built from the department's latitude and longitude,
        // followed by a query part.
        assertTrue(nextStarted().getDataString().startsWith("geo:36.0696,49.6959?"));
    }

    @Test
    public void detailSheetWithoutADepartmentStaysBlank() {
        DirectionActivity screen = launch(DirectionActivity.class);
        // Shown with no department given, the sheet leaves the name empty and hides its progress
        // bar instead of loading.
        new PlaceDetailDialogFragment().show(screen.getSupportFragmentManager(), "placeDetail");
        View sheet = sheet(screen, "placeDetail");
        assertEquals("", text(sheet, R.id.txtDepName));
        assertEquals(View.GONE, sheet.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void proposesAPlaceWithAnImage() throws Exception {
        DirectionActivity screen = proposalWithImage();
        View sheet = sheet(screen, "addNewDepartment");
        ((EditText) sheet.findViewById(R.id.edtName)).setText("درمانگاه روستای اسفرورین");
        ((EditText) sheet.findViewById(R.id.edtPhone)).setText("02835556677");
        sheet.findViewById(R.id.btnSubmit).performClick();
        // The success notice may carry more text after this prefix, so only its start is compared.
        waitFor(() -> notice() != null && notice().startsWith("مکان شما با موفقیت افزوده شد"));
        JsonArray departments = backend.list("outOfRangeDepartments");
        // Index 3 is the proposal, after the three seeded departments.
        JsonObject place = departments.get(3).getAsJsonObject();
        assertEquals("درمانگاه روستای اسفرورین", place.get("DepartmentName").getAsString());
        // Latitude and address are the map-centre values the sheet filled in before the user
        // typed.
        assertEquals("36.269363", place.get("Latitude").getAsString());
        assertEquals("قزوین، میدان آزادی، باغ سعادت‌آباد", place.get("DepartmentAddress").getAsString());
        assertEquals("7", place.get("AgentId").getAsString());
        // A citizen's proposal is stored unconfirmed.
        assertFalse(place.get("IsConfirmed").getAsBoolean());
        // The image uploaded before submit is linked to the new department, whose id is "4".
        assertEquals("4", backend.find("departmentAttachments", "AttachmentFileName", "place.png").get("OwnerId").getAsString());
    }

    @Test
    public void uploadsEndOnTheirOwnFilesAfterAnEarlierOneIsRemoved() throws Exception {
        DirectionActivity screen = openAddSheet();
        pickImage(screen, png("first.png"));
        pickImage(screen, png("second.png"));
        // Both still upload when the first is deleted (the strip's delete of a file with no server id).
        AddNewDepartmentFragment form = (AddNewDepartmentFragment) screen.getSupportFragmentManager().findFragmentByTag("addNewDepartment");
        // removeFile(0) is called directly on the fragment, the path the strip's delete takes for
        // a file not yet given a server id.
        form.removeFile(0);
        // Both uploads must still end with their own success notice, and no error notice may
        // appear.
        waitFor(() -> Collections.frequency(notices(), "آپلود با موفقیت انجام شد") == 2);
        assertFalse(notices().contains("خطایی رخ داده است!"));
        ((EditText) form.getView().findViewById(R.id.edtName)).setText("درمانگاه روستای اسفرورین");
        form.getView().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> notice() != null && notice().startsWith("مکان شما با موفقیت افزوده شد"));
        assertEquals("4", backend.find("departmentAttachments", "AttachmentFileName", "second.png").get("OwnerId").getAsString());
        // Only the file still attached at submit is linked; the removed first file keeps an empty
        // OwnerId.
        assertEquals("", backend.find("departmentAttachments", "AttachmentFileName", "first.png").get("OwnerId").getAsString());
    }

    @Test
    public void deletesAnAttachment() throws Exception {
        View sheet = sheet(proposalWithImage(), "addNewDepartment");
        RecyclerView files = sheet.findViewById(R.id.rv_attachment);
        // Deleting asks for confirmation; the dialog's delete button sends the removal.
        files.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        waitFor(() -> "پیوست حذف شد".equals(notice()));
        assertEquals(0, files.getAdapter().getItemCount());
        // The attachment is gone from the server as well as from the strip.
        assertNull(backend.find("departmentAttachments", "AttachmentFileName", "place.png"));
    }

    @Test
    public void unknownNameAndGuestAreTold() {
        // A registered device with no login acts as a guest.
        registeredDevice();
        DirectionActivity screen = launch(DirectionActivity.class);
        ListView list = screen.findViewById(R.id.lstDepartments);
        waitFor(() -> list.getCount() == 3);
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("کرج");
        screen.findViewById(R.id.imgSearch).performClick();
        waitFor(() -> "اداره‌ای با این نام پیدا نشد".equals(notice()));
        // An unknown name empties both the list and the map's markers.
        assertEquals(0, list.getCount());
        assertEquals(0, ((org.neshan.mapsdk.MapView) screen.findViewById(R.id.map)).getMarkers().size());
        // A guest tapping add place only gets the register-first notice and no add sheet.
        screen.findViewById(R.id.btnAddPlace).performClick();
        assertEquals("ابتدا باید ثبت نام کنید", notice());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("addNewDepartment"));
    }

    @Test
    public void refusedUploadAndRefusedOrFailedProposalKeepTheSheet() throws Exception {
        DirectionActivity screen = openAddSheet();
        View sheet = sheet(screen, "addNewDepartment");
        // An empty temporary file is refused with the empty-file notice and adds nothing to the
        // strip.
        pickImage(screen, File.createTempFile("empty", ".png"));
        waitFor(() -> "فایل خالی است".equals(notice()));
        assertEquals(0, ((RecyclerView) sheet.findViewById(R.id.rv_attachment)).getAdapter().getItemCount());
        // Makes the attachment upload endpoint fail, so the next pick shows the upload error and
        // the strip stays empty.
        backend.fail("CitizenService/AttachmentDepartmentSubmit");
        pickImage(screen, png("place.png"));
        waitFor(() -> "خطا در بارگذاری پیوست!".equals(notice()));
        assertEquals(0, ((RecyclerView) sheet.findViewById(R.id.rv_attachment)).getAdapter().getItemCount());
        // Submitting with no name shows the sending dialog, which closes with the name-required
        // notice.
        sheet.findViewById(R.id.btnSubmit).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());
        assertEquals("نام مکان را وارد کنید", notice());
        // With the add endpoint failing, a named submit gives the generic error, stores nothing
        // (still three departments) and leaves the sheet open.
        backend.fail("CitizenService/AddNewDepartment");
        sheet.findViewById(R.id.btnSubmit).performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        waitFor(() -> !failing.isShowing());
        assertEquals("خطایی پیش آمده است. لطفا دوباره تلاش کنید", notice());
        assertEquals(3, backend.list("outOfRangeDepartments").size());
        assertTrue(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("addNewDepartment")).getDialog().isShowing());
    }

    private DirectionActivity openAddSheet() {
        loggedIn("7", "مریم", "احمدی", "09121234567", "0012345678");
        // The gallery pick needs read permission, so it is granted before the sheet opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DirectionActivity screen = launch(DirectionActivity.class);
        screen.findViewById(R.id.btnAddPlace).performClick();
        View sheet = sheet(screen, "addNewDepartment");
        // Waiting for the address field makes sure each proposal sent later carries the map-centre
        // address.
        waitFor(() -> text(sheet, R.id.edtAddress).length() > 0);
        return screen;
    }

    /** Opens the add sheet and attaches an image through the attachment dialog; waits for its upload. */
    private DirectionActivity proposalWithImage() throws Exception {
        DirectionActivity screen = openAddSheet();
        pickImage(screen, png("place.png"));
        waitFor(() -> "آپلود با موفقیت انجام شد".equals(notice()));
        // The seed holds two attachments, so three means this upload was stored.
        assertEquals(3, backend.list("departmentAttachments").size());
        return screen;
    }

    /** A picture under the name, with the bytes of a seed department's image. */
    private File png(String name) throws Exception {
        File png = new File(app.getCacheDir(), name);
        // The bytes are the first seeded attachment's Base64 "filebyte" decoded with flags 0, the
        // default decoding.
        Files.write(png.toPath(), Base64.decode(backend.list("departmentAttachments").get(0).getAsJsonObject().get("filebyte").getAsString(), 0));
        return png;
    }

    private void pickImage(DirectionActivity screen, File file) {
        // Walks the add cell, the image kind and the gallery choice in the attachment dialog, then
        // answers the recorded activity-for-result with RESULT_OK and the file URI; it does not
        // wait for the upload.
        sheet(screen, "addNewDepartment").findViewById(R.id.cell_add).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.cell_upload_image).performClick();
        types.findViewById(R.id.tvPicGallery).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static View sheet(DirectionActivity screen, String tag) {
        // show() commits the fragment later and its view is created after that, so both the
        // fragment and its view are awaited before use.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

}
