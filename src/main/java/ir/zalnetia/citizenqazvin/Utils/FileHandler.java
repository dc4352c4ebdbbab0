package ir.zalnetia.citizenqazvin.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import ir.zalnetia.citizenqazvin.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's media folders: images/, videos/, audios/ and docs/ under the app's external files
 * dir (its internal files dir when there is no external storage). Each getter creates its folder.
 */
public class FileHandler {

    public static String getImagesPath() {
        return dir(App.getContext(), "images").getPath();
    }

    public static String getVideosPath() {
        return dir(App.getContext(), "videos").getPath();
    }

    public static String getAudiosPath() {
        return dir(App.getContext(), "audios").getPath();
    }

    public static String getDocsPath() {
        return dir(App.getContext(), "docs").getPath();
    }

    /**
     * A new empty file in images/, for a camera app to write into.
     */
    public static File createImageFileInAppDir(Context context) throws IOException {
        // The timestamp is only a prefix; createTempFile adds its own unique part, so two calls in
        // the same millisecond still get distinct files. The file already exists, empty, when this
        // returns.
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir(context, "images"));
    }

    /**
     * Copies a picked document (content:// uri) into docs/ under its display name, so the
     * extension stays; a file of the same name there is replaced.
     */
    public static File from(Context context, Uri uri) throws IOException {
        String name = null;
        // A provider may return a null cursor or an empty one; in both cases name stays null and
        // the uri's last path segment is used.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                name = cursor.getString(0);
            cursor.close();
        }
        if (name == null)
            name = uri.getLastPathSegment();
        // Only the last segment is kept, so a name holding "/" cannot leave the docs folder.
        File file = new File(dir(context, "docs"), new File(name).getName());
        copy(context, uri, file);
        return file;
    }

    /**
     * Writes the content behind uri into target.
     */
    public static void copy(Context context, Uri uri, File target) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(target);
        try {
            // read returns -1 only at end of stream; any other count, 0 included, is written and
            // the loop goes on.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } finally {
            // Both streams are closed even when a read or write throws, and the exception still
            // reaches the caller.
            in.close();
            out.close();
        }
    }

    private static File dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // files dir as fallback.
        if (base == null)
            base = context.getFilesDir();
        File dir = new File(base, name);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }
}
