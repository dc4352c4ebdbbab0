/*
 * Drives the library screen against the test backend: walking the node tree by tapping rows,
 * opening a node's files from a dialog, going up a level, and searching. Setup registers the
 * device, grants storage permissions, and follows the drawer click to the library. It then waits
 * until the root level's rows show, so each test begins at the top of the tree. Rows are found by
 * a depth-first walk for a TextView with the exact text, and the tap goes to the nearest ancestor
 * with a click listener. Saved files are compared byte for byte with the base64 seed that the
 * backend holds for that file.
 */
package ir.zalnetia.citizenqazvin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import ir.zalnetia.citizenqazvin.Activities.ImageViewerActivity;
import ir.zalnetia.citizenqazvin.Activities.LibraryActivity;
import ir.zalnetia.citizenqazvin.Activities.StartPageActivity;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Utils.FileHandler;

/** J22: the library from the start page's drawer: its tree, its nodes' files, its search. */
public class LibraryTest extends AppTestBase {
    /**
     * Launched in setup from the intent that the drawer click started; shown, text and the waits
     * all read their views from it.
     */
    private LibraryActivity library;
    /**
     * The node list; find and tap search only below it, so rows inside a dialog are reached
     * through dialogRow instead.
     */
    private View list;

    @Before
    public void openLibrary() {
        registeredDevice();
        // Granted before launch because the tests expect node files to be written under the docs
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StartPageActivity start = launch(StartPageActivity.class);
        start.findViewById(R.id.nav_library).performClick();
        // The drawer click only records the started intent, so the screen is built from that
        // intent here.
        library = launch(LibraryActivity.class, waitForStarted());
        list = library.findViewById(R.id.rv);
        waitFor(() -> find(list, "نقشه‌های شهر") != null);
    }

    @Test
    public void aNodesDocumentIsSavedAndOpened() throws Exception {
        // At the root a child node is listed and the root's own title is not.
        assertTrue(find(list, "قوانین و مقررات") != null && find(list, "کتابخانه") == null);
        tap(list, "قوانین و مقررات");
        // The wait covers both the child rows and the attachment button, which can arrive at
        // different times.
        waitFor(() -> find(list, "بخشنامه‌ها") != null && shown(R.id.btnAttachment));
        assertEquals("قوانین و مقررات", text(R.id.txtToolbar));
        // The path joins the root's name and the node's title with " / ".
        assertEquals("کتابخانه / قوانین و مقررات", text(R.id.txtLibraryNodePath));
        library.findViewById(R.id.btnAttachment).performClick();
        tap(dialogRow("قانون شهرداری‌ها"), "قانون شهرداری‌ها");
        Intent view = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File saved = new File(FileHandler.getDocsPath(), "rules.pdf");
        // The saved copy must equal the decoded filebyte of the backend's first seed file.
        assertArrayEquals(seedBytes(0), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void backAndImgBackGoUpALevel_withTheScreensOwnRequestThreads() {
        // Counted before the walk; an equal count after both round trips means going up left no
        // extra Volley dispatcher threads running.
        long threads = requestThreads();
        // The back key and the toolbar arrow are each put through the same down-and-up round trip.
        for (Runnable up : new Runnable[]{library::onBackPressed, () -> library.findViewById(R.id.imgBack).performClick()}) {
            tap(list, "قوانین و مقررات");
            waitFor(() -> find(list, "آیین‌نامه‌ها") != null && shown(R.id.btnAttachment));
            up.run();
            // The level above shows once both its list and its files have arrived (the files' spinner is gone).
            waitFor(() -> find(list, "نقشه‌های شهر") != null && !shown(R.id.attachProgressBar));
            assertEquals("کتابخانه", text(R.id.txtToolbar));
            assertFalse(shown(R.id.txtLibraryNodePath) || shown(R.id.btnAttachment));
        }
        assertEquals(threads, requestThreads());
        // At the root, a further tap on the arrow closes the screen instead of going up.
        library.findViewById(R.id.imgBack).performClick();
        assertTrue(library.isFinishing());
    }

    @Test
    public void aLeafOpensItsFilesAtOnce_anImageInTheViewer_aFileWithoutUrlByItsInfo() throws Exception {
        // A leaf opens its file dialog at once, and the toolbar stays at the root level.
        tap(list, "نقشه‌های شهر");
        tap(dialogRow("نقشه محدوده شهر"), "نقشه محدوده شهر");
        assertEquals("کتابخانه", text(R.id.txtToolbar));
        Intent image = waitForStarted();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        // The viewer is handed the image's full URL, not its bytes.
        assertEquals("http://attachments.example:8020/Services/Library/2/map.png", image.getStringExtra("image_uri"));
        ImageViewerActivity viewer = launch(ImageViewerActivity.class, image);
        // The viewer's spinner must be gone, so its image request has finished before the test
        // moves on.
        waitFor(() -> !viewer.findViewById(R.id.progressBar).isShown());

        // Closes the leaf's file dialog before moving to the other branch.
        ShadowDialog.getLatestDialog().dismiss();
        tap(list, "قوانین و مقررات");
        waitFor(() -> find(list, "بخشنامه‌ها") != null);
        tap(list, "بخشنامه‌ها");
        // A node without files reports this with a toast instead of a dialog.
        waitFor(() -> "در این مسیر پیوستی جهت نمایش وجود ندارد!".equals(ShadowToast.getTextOfLatestToast()));
        tap(list, "آیین‌نامه‌ها");
        tap(dialogRow("آیین‌نامه تابلوها"), "آیین‌نامه تابلوها");
        assertEquals(Intent.ACTION_VIEW, waitForStarted().getAction());
        // The third seed file, reached through its info, must be saved under its own name with
        // exactly its seed bytes.
        assertArrayEquals(seedBytes(2), Files.readAllBytes(new File(FileHandler.getDocsPath(), "signs.txt").toPath()));
    }

    @Test
    public void aFileGoneFromTheServerAndAFailingFileListAreTold() {
        tap(list, "قوانین و مقررات");
        waitFor(() -> find(list, "آیین‌نامه‌ها") != null);
        tap(list, "آیین‌نامه‌ها");
        View row = dialogRow("آیین‌نامه تابلوها");
        // Removed from the backend after the dialog has listed it, so the tap asks for a file the
        // server no longer has.
        backend.list("libraryFiles").remove(2);
        tap(row, "آیین‌نامه تابلوها");
        waitFor(() -> "پیوست پیدا نشد".equals(notice()));

        ShadowDialog.getLatestDialog().dismiss();
        // From here on the file-list service fails, so opening the next node must show the default
        // ErrorModel message.
        backend.fail("CitizenService/AttachmentLibraryList");
        tap(list, "بخشنامه‌ها");
        waitFor(() -> new ErrorModel().getMessage().equals(notice()));
    }

    @Test
    public void searchSuggestsNodesOfTheWholeTreeAndGoesToThePickedOne() {
        AutoCompleteTextView search = library.findViewById(R.id.acTxtSearch);
        // Typing must wait for the search adapter, which is set later than the list rows that
        // setup waits for.
        waitFor(() -> search.getAdapter() != null);
        search.setText("نامه");
        ListAdapter suggestions = search.getAdapter();
        // The query matches two nodes, taken from across the whole tree rather than the current
        // level only.
        waitFor(() -> suggestions.getCount() == 2);
        // A FrameLayout parent lets the adapter inflate the row with layout params without a real
        // list behind it.
        View row = suggestions.getView(1, null, new FrameLayout(library));
        assertEquals("بخشنامه‌ها", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        row.performClick();
        // Picking a suggestion writes the node's full path into the box and moves the list to the
        // level holding that node, so the root rows disappear.
        assertEquals("کتابخانه / قوانین و مقررات / بخشنامه‌ها", search.getText().toString());
        waitFor(() -> find(list, "بخشنامه‌ها") != null && find(list, "نقشه‌های شهر") == null);
        // Clearing the box brings the root level back.
        search.setText("");
        waitFor(() -> find(list, "نقشه‌های شهر") != null);
    }

    private static long requestThreads() {
        // Counts live threads that are Volley NetworkDispatcher instances, across every
        // RequestQueue that has been started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The file list dialog, once it shows the row. */
    private static View dialogRow(String text) {
        // The one-element array lets the lambda hand back the list it found; it is reassigned on
        // each check, so the latest dialog's list is returned.
        View[] rows = new View[1];
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(rows[0] = ShadowDialog.getLatestDialog().findViewById(R.id.rv), text) != null);
        return rows[0];
    }

    private byte[] seedBytes(int file) {
        // Decodes the base64 filebyte of the backend's seed file at that index, which is what a
        // saved copy must contain.
        return Base64.getDecoder().decode(backend.list("libraryFiles").get(file).getAsJsonObject().get("filebyte").getAsString());
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return library.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) library.findViewById(id)).getText().toString();
    }

    /** Taps the row that shows the text, as a finger on it would. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched TextView to the first ancestor with a click listener. A missing
        // text or an ancestor chain with no listener ends in an exception instead of a quiet pass.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Matching is exact, with no trimming; in the pre-order walk, the first match in child
        // order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test in the loop condition means a view that is not a ViewGroup ends
        // after its own check.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
