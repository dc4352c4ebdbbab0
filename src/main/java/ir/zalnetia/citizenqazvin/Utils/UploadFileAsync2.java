/*
 * Uploads one file as a multipart form POST through OkHttp, reporting bytes sent through a
 * ProgressUIListener and the outcome through OnResponse. setListener must run before upload,
 * because upload wraps the body with whatever progress listener is stored at that moment. Each
 * upload builds a fresh client and call and keeps the call so cancel can abort it. Network
 * failures are posted to the main thread, while HTTP responses are parsed and reported on OkHttp's
 * callback thread.
 */
package ir.zalnetia.citizenqazvin.Utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.android.gms.maps.model.LatLng;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.InternalFileModel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadFileAsync2 {

    private Context context;

    private ProgressUIListener listener = null;

    /**
     * Both are replaced on every upload, so cancel only affects the most recent call; call stays
     * null until upload has run.
     */
    OkHttpClient okHttpClient = null;
    Call call = null;

    public OnResponse onResponseListener = null;

    public UploadFileAsync2(Context context) {
        this.context = context;
    }

    public void setListener(ProgressUIListener listener, OnResponse onResponseListener) {
        this.listener = listener;
        this.onResponseListener = onResponseListener;
    }

    public void upload(String link, InternalFileModel file, String address, LatLng latLng) {

        Log.d("heyhey", " i will upload to link: " + link);

        OkHttpClient.Builder httpClientBUilder = new OkHttpClient.Builder();
        // Connect, write and read each get their own one-minute limit rather than one total limit
        // for the whole upload.
        httpClientBUilder.connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES);

        okHttpClient = httpClientBUilder.build();


        Request.Builder requestBuilder = new Request.Builder();


        requestBuilder.url(link);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        // The extension comes from the file path, for example "clip.mp4" gives "mp4"; an unknown
        // or missing extension leaves mimeType null, which falls back to application/octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getFile().getPath());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (mimeType == null || mimeType.length() < 1) {
            mimeType = "application/octet-stream";
        }


        // TypeId is "9" for sound, "10" for video and "6" for any other file type.
        bodyBuilder.addFormDataPart("TypeId", file.getType() == InternalFileModel.FileType.sound ? "9" : file.getType() == InternalFileModel.FileType.video ? "10" : "6");
        bodyBuilder.addFormDataPart("UserId", SpHandler.get(context).getUserId());
        bodyBuilder.addFormDataPart("elements", file.getFile().getName(), RequestBody.create(MediaType.parse(mimeType), file.getFile()));

        // ProgressHelper wraps the built body so the listener receives progress as bytes are
        // written.
        requestBuilder.post(ProgressHelper.withProgress(bodyBuilder.build(), listener));

        call = okHttpClient.newCall(requestBuilder.build());


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (onResponseListener != null) {
                    // Posting through a Handler on the context's main looper makes onFail run on
                    // the UI thread.
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onResponseListener.onFail(call, e);
                        }
                    }, 1);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                int code = response.code();

                String body;


                // string() reads the whole body into memory and consumes it, so the body can be
                // read only once.
                body = response.body().string();


                Log.d("heyhey", "upload response code: " + code);
                Log.d("heyhey", "upload response body: " + body);

                try {
                    // Only a 200 whose JSON Description is "Success" reports the AttachmentId; any
                    // other Description is passed on with id "0". A non-200 code, invalid JSON or
                    // a missing field all end with id "0" and a fixed Persian error message.
                    if (code == 200) {
                        JSONObject object = new JSONObject(body);

                        String description = object.getString("Description");

                        if (description.equals("Success")) {
                            String FileId = object.getString("AttachmentId");
                            // Unlike onFail, this runs on OkHttp's background thread, so UI work
                            // inside it must be moved to the main thread.
                            if (onResponseListener != null)
                                onResponseListener.onResponse(FileId, description);
                        } else {
                            if (onResponseListener != null)
                                onResponseListener.onResponse("0", description);
                        }

                    } else {
                        if (onResponseListener != null)
                            onResponseListener.onResponse("0", "خطایی پیش آمد");
                    }

                } catch (Exception e) {
                    Log.d("heyhey", "error is: " + e.toString());
                    if (onResponseListener != null)
                        onResponseListener.onResponse("0", "خطایی پیش آمد");
                }


            }
        });


    }

    public void cancel() {
        call.cancel();
    }

    /**
     * A FileId of "0" means no attachment was created, and the message explains why.
     */
    public interface OnResponse {
        public void onResponse(String FileId, String message);

        public void onFail(Call call, IOException e);
    }

}
