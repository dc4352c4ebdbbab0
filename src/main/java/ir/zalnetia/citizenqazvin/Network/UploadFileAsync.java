/*
 * Uploads one attachment file with OkHttp as a multipart form POST, reporting byte progress to a
 * ProgressUIListener and the result to an OnResponse callback. setListener must come before
 * upload, because the progress listener is captured when the request body is wrapped; the response
 * listener is read only when the call finishes. upload keeps its Call so that cancel can abort it.
 */
package ir.zalnetia.citizenqazvin.Network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.android.gms.maps.model.LatLng;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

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

public class UploadFileAsync {

    private ProgressUIListener listener=null;
    OkHttpClient okHttpClient=null;
    Call call=null;
    private Context context;

    public UploadFileAsync(Context context) {
        this.context = context;
    }

    public void setListener(ProgressUIListener listener, OnResponse onResponseListener) {
        this.listener = listener;
        this.onResponseListener=onResponseListener;

    }

    public void upload(String url, InternalFileModel fileModel, String key, LatLng latLng)
    {
        Log.d("heyhey"," i will upload to link: "+url);

        // Each upload builds a new client with one-minute connect, write and read timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES);
        okHttpClient = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        MultipartBody.Builder mb = new MultipartBody.Builder();
        mb.setType(MultipartBody.FORM);

        // The MIME type comes from the file path's extension; an unknown or missing extension
        // falls back to application/octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileModel.getFile().getPath());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null || mimeType.length() < 1) {
            mimeType = "application/octet-stream";
        }

        String typeId="";
        // Each file type maps to the TypeId form field: sound gives 9, video gives 10, and
        // anything else gives 6.
        if(fileModel.getType() == InternalFileModel.FileType.sound)
            typeId="9";

        else if (fileModel.getType() == InternalFileModel.FileType.video)
            typeId="10";
        else
            typeId="6";

        // The file always goes in the part named image, whatever its type; latLng must not be
        // null, because its coordinates are written as text fields.
        mb.addFormDataPart("image", fileModel.getFile().getName(), RequestBody.create(MediaType.parse(mimeType), fileModel.getFile()));
        mb.addFormDataPart("TypeId", typeId);
        mb.addFormDataPart("AttachmentLatitude",""+latLng.latitude);
        mb.addFormDataPart("AttachmentLongitude",""+latLng.longitude);

        requestBuilder.post(ProgressHelper.withProgress(mb.build(), listener));
        call=okHttpClient.newCall(requestBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if(onResponseListener!=null)
                {
                    // The failure is posted to the main looper, so the listener runs on the UI
                    // thread and not on OkHttp's callback thread.
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onResponseListener.onFail(call,e);
                        }
                    },1);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code= response.code();
                String resStr=response.body().string();

                Log.d("heyhey","upload response code: "+code);
                Log.d("heyhey","upload response body: "+resStr);

                // Exceptions thrown by the listener are caught here and only logged.
                try {
                    if(code==200)
                    {
                        if(onResponseListener!=null)
                            onResponseListener.onResponse("");
                    }
                    else {
                        if(onResponseListener!=null)
                            onResponseListener.onResponse("Error");
                    }

                }
                catch (Exception e)
                {
                    Log.d("heyhey","error is: "+e.toString());
                }

            }
        });
    }

    /**
     * Aborts the call made by the most recent upload; call stays null until upload has run.
     */
    public void cancel()
    {
        call.cancel();
    }

    public interface OnResponse{
        void onResponse(String body);
        void onFail(Call call,IOException e);
    }

    public OnResponse onResponseListener=null;

}
