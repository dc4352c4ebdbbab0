/*
 * Turns a file's bytes into Base64 text in one of two ways: a single direct read with line-wrapped
 * output, or a content-resolver stream read in chunks with single-line output. Both return an
 * empty string when reading fails.
 */
package ir.zalnetia.citizenqazvin.Utils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class Base64Helper {

    /**
     * Allocates the file length plus 100 bytes and encodes only the number of bytes one read call
     * returned, using DEFAULT, which breaks the output into lines.
     */
    public static String  getBase64FromPath(File file){
        String base64 = "";
        try (FileInputStream fis = new FileInputStream(file)) {
            int buffer = (int) file.length() + 100;
            byte[] byteArray = new byte[buffer];
            int read = fis.read(byteArray);
            base64 = Base64.encodeToString(byteArray, 0, read, Base64.DEFAULT);
            return base64;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64;
    }


    /**
     * Opens the file through the content resolver as a file Uri and encodes with NO_WRAP, so the
     * result has no line breaks.
     */
    public static String encodeToBase64(Context context, File file) {
        // Convert a file to inputstream
        try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.fromFile(file))) {
            byte[] bytes = getBytes(inputStream);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("==>", "encodeToBase64: " + e.getMessage());
        }
        return "";
    }

    /**
     * Copies the stream into memory 1024 bytes at a time until read returns -1; the caller is
     * responsible for closing the stream.
     */
    private static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

}
