/*
 * Fetches attachment files into per-type local folders and can open them in another app.
 * downloadMedia picks the folder and MIME type from the file extension and rejects names that
 * would resolve outside that folder. It then either decodes Base64 content returned by the API
 * service classes or streams the file from the server with the Download task. A Base64 file that
 * already exists is reused instead of fetched again, and when wantToOpen is set, a successful
 * fetch ends in openMedia, which shares the file through a FileProvider.
 */
package ir.zalnetia.citizenqazvin.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.android.volley.toolbox.Volley;

import ir.zalnetia.citizenqazvin.Constants.MediaSourceType;
import ir.zalnetia.citizenqazvin.Model.AttachmentInfoModel;
import ir.zalnetia.citizenqazvin.Model.CartbaleAttachmentModel;
import ir.zalnetia.citizenqazvin.Model.DialogCartableAttachmentList;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.Network.ApiServices2;
import ir.zalnetia.citizenqazvin.Network.NetHandler;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaHelper {
    private static final String TAG = "MediaHelper";

    /**
     * Starts a Download task, passing the link and the file name as its two parameters in that
     * order.
     */
    private static void execute(Context context, String link, String name, OnDownloadCompleted listener) {
        new Download(context, listener).execute(link, name);

    }

    /**
     * For the library type the id must be numeric, because it goes through Integer.parseInt; a
     * type other than BASE64 or URL does nothing.
     */
    public static void downloadMedia(final Context context, String path, final String fileName, String id, int type, final boolean wantToOpen, DialogCartableAttachmentList.Type d_type) {
        final String mimeType;
        final String targetPath;
        // Only the text after the last dot counts, and the match is case-sensitive, so photo.JPG
        // or a name with no dot goes to the docs folder with a MIME type looked up from that text,
        // which may be null.
        String[] values = fileName.split("\\.");
        switch (values[values.length - 1]) {
            case "jpg":
                targetPath = FileHandler.getImagesPath();
                mimeType = "image/*";
                break;
            case "mp4":
                targetPath = FileHandler.getVideosPath();
                mimeType = "video/*";
                break;
            case "mp3":
                targetPath = FileHandler.getAudiosPath();
                mimeType = "audio/*";
                break;
            default:
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(values[values.length - 1]);
                targetPath = FileHandler.getDocsPath();
                Log.i(TAG, "downloadMedia: " + mimeType);

                break;
        }
        // This check runs before anything is fetched, so a name such as ../x that resolves outside
        // the chosen folder is dropped with only a log line.
        if (!isInsideFolder(targetPath, new File(targetPath, fileName))) {
            Log.i(TAG, "downloadMedia: invalid file name: " + fileName);
            return;
        }
        if (type == MediaSourceType.BASE64) {
            File file = new File(targetPath, fileName);
            // A file that already exists counts as downloaded and is opened directly, with no
            // check of its size or content.
            if (!file.exists()) {
                MyProgressDialog.show(context, "\u062f\u0631\u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f ...");
                // Library attachments come from ApiServices by integer id and can report an error;
                // every other d_type goes through ApiServices2 with the id as text.
                if (d_type == DialogCartableAttachmentList.Type.library)
                    ApiServices.getShared().getAttachmentLibraryInfo(context, Volley.newRequestQueue(context), Integer.parseInt(id), new ApiServices.OnLibraryAttachmentInfoReceived() {
                        @Override
                        public void onRecieve(ErrorModel error, CartbaleAttachmentModel model) {
                            if (error != null) {
                                new NotifDialog(context)
                                        .setMessage(error.getMessage())
                                        .setType(NotifDialog.ERROR)
                                        .show();
                            } else {
                                byte[] decodedMedia = Base64.decode(model.getFilebyte(), Base64.DEFAULT);
                                File mediaFile = new File(targetPath, fileName);
                                // The file is opened in append mode and the decoded bytes are
                                // written in one call; a RuntimeException from openMedia, such as
                                // no app for the type, also lands in this catch but does not
                                // delete the file.
                                try (FileOutputStream fos = new FileOutputStream(mediaFile, true)) {
                                    fos.write(decodedMedia); // write the byte in file
                                    fos.flush();
                                    fos.close();
                                    if (wantToOpen)
                                        openMedia(context, mimeType, mediaFile);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.i(TAG, "decodeAudio: " + e.getMessage());
                                    // a partly written file would pass for a downloaded one later
                                    if (e instanceof IOException)
                                        mediaFile.delete();
                                }
                            }
                            // The progress dialog is closed on both the error path and the success
                            // path.
                            MyProgressDialog.cancel();
                        }
                    });
                else
                    ApiServices2.getShared().getAttachmentUserSubmitInfo(context, Volley.newRequestQueue(context), id, new ApiServices2.OnAttachmentInfoReceived() {
                        @Override
                        public void onReceived(AttachmentInfoModel model) {
                            // Decodes and writes the same way as the library branch, but this
                            // callback receives only a model and has no error to check.
                            byte[] decodedMedia = Base64.decode(model.getFilebyte(), Base64.DEFAULT);
                            File mediaFile = new File(targetPath, fileName);
                            try (FileOutputStream fos = new FileOutputStream(mediaFile, true)) {
                                fos.write(decodedMedia); // write the byte in file
                                fos.flush();
                                fos.close();
                                if (wantToOpen)
                                    openMedia(context, mimeType, mediaFile);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i(TAG, "decodeAudio: " + e.getMessage());
                                // a partly written file would pass for a downloaded one later
                                if (e instanceof IOException)
                                    mediaFile.delete();
                            }
                            MyProgressDialog.cancel();
                        }
                    });
            } else {
                if (wantToOpen)
                    openMedia(context, mimeType, file);
            }


        } else if (type == MediaSourceType.URL) {
            Log.i("==>", "downloadMedia: type: " + fileName);
            // The link is BASE_IP followed by path, and Download works out the same folder again
            // from the name.
            execute(context, NetHandler.BASE_IP + path, fileName, new OnDownloadCompleted() {
                @Override
                public void onSuccess() {
                    if (wantToOpen)
                        openMedia(context, mimeType, new File(targetPath, fileName));
                }

                @Override
                public void onFailed() {

                }
            });

        }

    }

    /**
     * Compares canonical paths, so dot segments are resolved first. The separator is appended so
     * that a sibling folder sharing the prefix fails, for example base /data/images with target
     * /data/images2/a.jpg. The folder itself also fails, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folderPath, File file) {
        try {
            String base = new File(folderPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void openMedia(Context context, String mimeType, File mediaFile) {
        // The authority is the package name plus .provider and must match the app's FileProvider
        // declaration; the file must also lie under a path that provider exposes, or getUriForFile
        // throws.
        Uri fileUri = FileProvider
                .getUriForFile(
                        context,
                        context.getApplicationContext()
                                .getPackageName() + ".provider", mediaFile);
        // Opens the file in an app that can view its type
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, mimeType);
        // The receiving app gets temporary read and write access to the content Uri; if no app can
        // handle the type, startActivity throws.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(intent);
    }


    public interface OnDownloadCompleted {
        void onSuccess();

        void onFailed();
    }

    /**
     * Takes two strings, the URL and then the file name. It shows a progress dialog before it
     * runs, downloads on a background thread and reports to the listener on the UI thread.
     */
    public static class Download extends AsyncTask<String, Void, Boolean> {
        public Context context;


        public String targetPath;
        public OnDownloadCompleted listener;

        public Download(Context context, OnDownloadCompleted listener) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyProgressDialog.show(context, "\u062f\u0631\u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0631\u0633\u0627\u0646\u0647 ...");

        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Uses the same extension-to-folder mapping as downloadMedia and stores the chosen
            // folder in targetPath.
            String[] values = strings[1].split("\\.");
            switch (values[values.length - 1]) {
                case "jpg":
                    targetPath = FileHandler.getImagesPath();
                    break;
                case "mp4":
                    targetPath = FileHandler.getVideosPath();

                    break;
                case "mp3":
                    targetPath = FileHandler.getAudiosPath();
                    break;
                default:
                    targetPath = FileHandler.getDocsPath();
                    break;
            }

            File file = new File(targetPath, strings[1]);
            if (!isInsideFolder(targetPath, file)) {
                Log.i("==>", "doInBackground: invalid file name: " + strings[1]);
                return false;
            }

            URL url;
            HttpURLConnection connection = null;
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            try {
                // HttpURLConnection throws from getInputStream for error status codes, so a failed
                // request ends in the catch and returns false.
                url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
                //this will be used to write the downloaded data into the file we created
                fileOutput = new FileOutputStream(file);

                //this will be used in reading the data from the internet
                inputStream = connection.getInputStream();

                //create a buffer...
                byte[] buffer = new byte[1024];
                int bufferLength = 0; //used to store a temporary size of the buffer

                // read on a non-empty buffer returns at least one byte or -1, so the > 0 test
                // stops only at end of stream.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);

                }
                fileOutput.close();
                Log.i("==>", "doInBackground: file Downloaded Successfully !!");
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("==>", "doInBackground: error: " + e.getMessage());
                return false;
            } finally {
                // the streams and the connection are let go whether or not the download ended
                try {
                    if (fileOutput != null) fileOutput.close();
                    if (inputStream != null) inputStream.close();
                } catch (IOException ignored) {
                }
                if (connection != null) connection.disconnect();
            }


        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog shown in onPreExecute is closed before either callback runs.
            MyProgressDialog.cancel();
            if (result) {
                if (listener != null)
                    listener.onSuccess();
            } else {
                if (listener != null)
                    listener.onFailed();
            }
        }
    }
}
