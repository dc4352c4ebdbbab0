/*
 * Shows a full-width dialog that lists a cartable's attachments and opens the one the user taps.
 * The list either comes in through the constructor (library) or is fetched through ApiServices2 in
 * getData (sentCookie, search). Each fetched list replaces the shared data field before a new
 * AttachmentAdapter is set, and that adapter reads the field directly. Tapping a row first makes
 * sure both storage permissions are granted. For type id "6" it then fetches Base64 bytes and
 * writes them out for ImageViewerActivity, or opens a URL in that viewer; any other type goes to
 * MediaHelper.
 */
package ir.zalnetia.citizenqazvin.Model;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import ir.zalnetia.citizenqazvin.Activities.ImageViewerActivity;
import ir.zalnetia.citizenqazvin.Constants.MediaSourceType;
import ir.zalnetia.citizenqazvin.Network.ApiServices2;
import ir.zalnetia.citizenqazvin.Network.NetErrorModel;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.FileHandler;
import ir.zalnetia.citizenqazvin.Utils.MediaHelper;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class DialogCartableAttachmentList implements View.OnClickListener{
    /**
     * Used to build the dialog, start requests and launch activities. It must be an Activity,
     * because the permission request casts it to one.
     */
    private Context context;
    public Dialog dialog;
    /**
     * Set only by the second constructor. roleId is sent with search requests.
     */
    private String roleId,statusId;
    private TextView tvEmpty;
    /**
     * Sent with the sentCookie and search requests. It stays null when the list-based constructor
     * is used.
     */
    private String cartableId;
    /**
     * The single source of rows. The adapter reads it on every bind and count, and getData
     * replaces it with each response list.
     */
    private ArrayList<CartbaleAttachmentModel> data=new ArrayList<>();
    /**
     * Picks the fetch branch in getData and the request made on tap. It is also passed on to
     * MediaHelper.
     */
    private Type type;
    private RecyclerView rv;
    private LinearLayoutManager layoutManager;
    private ProgressBar pb;
    private ImageView btnClose;

    /**
     * library shows the list given to the constructor, while sentCookie and search fetch the list
     * by cartable id; getData has no branch for personalMessage.
     */
    public enum Type{
        library,sentCookie,search,personalMessage
    }
    /**
     * Used when the list is already known. The ids stay null, which suits the library type, since
     * its getData branch makes no request.
     */
    public DialogCartableAttachmentList(Context context, ArrayList<CartbaleAttachmentModel> data, Type type) {
        this.context = context;
        this.data = data;
        this.type=type;
    }
    /**
     * Used when the list must be fetched; the ids given here are sent with the requests in getData
     * and in the tap handler.
     */
    public DialogCartableAttachmentList(Context context, String roleId, String cartId, String statusId, Type type) {
        this.context = context;
        this.roleId=roleId;
        cartableId=cartId;
        this.statusId=statusId;
        this.type=type;
    }

    /**
     * Must run before anything touches pb, tvEmpty, rv or dialog, because they are looked up here.
     * getData starts any request before the dialog is shown, so a response can arrive later and
     * fill the list in place.
     */
    public void show(){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cartable_attachment_list);


        //auto resize
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        btnClose=(ImageView) dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        pb=dialog.findViewById(R.id.pb);
        // The spinner and the empty label both start hidden, and getData decides which one
        // appears.
        pb.setVisibility(View.GONE);

        tvEmpty=(TextView) dialog.findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.GONE);

        rv=(RecyclerView) dialog.findViewById(R.id.rv);
        layoutManager=new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        rv.setLayoutManager(layoutManager);
        // This needs pb, tvEmpty and rv, so it has to come after the lookups above.
        getData();

        // Any exception from showing the window is swallowed, so the dialog simply does not
        // appear.
        try {
            dialog.show();
        }catch (Exception e){
        }
    }

    /**
     * Shows the spinner, then branches on type. The fetch branches get (err, list) back in a
     * callback, and library just shows the list it already holds. A new Volley request queue is
     * created on each call.
     */
    private void getData() {
        pb.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        if (type==Type.sentCookie){
            ApiServices2.getShared().getattachmentOfSentCookie(context, Volley.newRequestQueue(context),
                    new ApiServices2.OnCartableAttachmentListListener() {
                        @Override
                        public void onAttachmentListResponse(NetErrorModel err, ArrayList<CartbaleAttachmentModel> model) {
                pb.setVisibility(View.GONE);
                // When the error carries a non-empty message, the dialog closes and a fixed error
                // notice is shown rather than the server's text.
                if (err!=null) {
                    dialog.dismiss();
                    if (err.getMessage().length() > 0) {
                        new NotifDialog(context).setType(NotifDialog.ERROR).setMessage("داده ای برای نمایش وجود ندارد").show();
                        return;
                    }
                }
                // An empty list shows the empty label, and an adapter with zero rows is still set.
                if (model.size()==0)
                    tvEmpty.setVisibility(View.VISIBLE);
                Log.i("==>", "onAttachmentListResponse: size: "+model.size()+"cartID: "+cartableId);
                // The field has to be replaced before the adapter is created, because the adapter
                // reads it rather than taking a copy.
                data=model;
                rv.setAdapter(new AttachmentAdapter(context));
            }
        }, cartableId);
        } else if (type==Type.search){
            ApiServices2.getShared().getattachmentOfSearch(context, Volley.newRequestQueue(context),
                    new ApiServices2.OnCartableAttachmentListListener() {
                        @Override
                        public void onAttachmentListResponse(NetErrorModel err, ArrayList<CartbaleAttachmentModel> model) {
                pb.setVisibility(View.GONE);
                if (err != null) {
                    dialog.dismiss();
                    // Unlike the sentCookie branch, this one shows the server's own message.
                    if (err.getMessage().length() > 0) {
                        new NotifDialog(context).setMessage(err.getMessage()).setType(NotifDialog.ERROR).show();
                        return;
                    }
                }
                if (model.size() == 0)
                    tvEmpty.setVisibility(View.VISIBLE);

                data = model;
                rv.setAdapter(new AttachmentAdapter(context));
            }
        }, cartableId, roleId);
    } else if (type==Type.library){
        // No request is made here; the rows come from the list passed to the constructor.
        pb.setVisibility(View.GONE);
            rv.setAdapter(new AttachmentAdapter(context));
        }

    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled. cancel() also fires any cancel listener on the dialog,
        // and an exception from it is ignored.
        switch (view.getId()){
            case R.id.btnClose:
                try {
                    dialog.cancel();
                }catch (Exception e){
                }
                break;
        }
    }

    /**
     * Nothing is saved to disk here: the URL is handed to ImageViewerActivity under the image_uri
     * extra.
     */
    private void download(int pos, String url, String name){
        Intent i = new Intent(context, ImageViewerActivity.class);
        i.putExtra("image_uri", url);
        context.startActivity(i); }
    /**
     * The file is written, or overwritten, under the images path and then opened in the viewer.
     */
    private void decodeFile(String base64Content,String NameWithExt) {
        // The file name comes from the attachment data and is resolved against the images folder.
        File file = new File(FileHandler.getImagesPath(), NameWithExt);
        // A name that resolves outside the folder, such as "../x.jpg", makes the method return
        // without writing or opening anything.
        if (!isInsideDir(new File(FileHandler.getImagesPath(), "."), file)) {
            return;
        }
        // Base64.DEFAULT accepts line breaks in the input. Base64.decode throws
        // IllegalArgumentException on bad input, and this method does not catch it.
        byte[] decodedString = Base64.decode(base64Content, Base64.DEFAULT);
        // The file is overwritten on each call. A write error is only printed, and the viewer
        // still opens with whatever is at that path.
        try {
            OutputStream os = new FileOutputStream(file);
            os.write(decodedString);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The authority is the package name plus ".provider". It has to match a FileProvider that
        // covers this folder, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(
                context, context.getApplicationContext()
                        .getPackageName() + ".provider", file);
        Intent i = new Intent(context, ImageViewerActivity.class);
        i.putExtra("image_uri", uri.toString());
        context.startActivity(i);
    }
    private void decodeDoc(String base64Content,String NameWithExt) {
        File file = new File(FileHandler.getDocsPath(), NameWithExt);
        if (!isInsideDir(new File(FileHandler.getDocsPath(), "."), file)) {
            return;
        }
        // If a file with the same name is already there, its old content is opened and the new
        // bytes are never decoded.
        if (!file.exists()){
            byte[] decodedString = Base64.decode(base64Content, Base64.DEFAULT);
            try {
                OutputStream os = new FileOutputStream(file);
                os.write(decodedString);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("Library", "decodeDoc: "+e.getMessage());
            }
        }
        Uri uri = FileProvider.getUriForFile(
                context, context.getApplicationContext()
                        .getPackageName() + ".provider", file);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/*");
        // The grant flags let the receiving app open the content URI without any storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        context.startActivity(intent);
    }
    /**
     * Compares canonical paths, so "." and ".." are resolved first. Adding the separator blocks
     * false prefix matches: with dir /a/img, the file /a/img2/x gives "/a/img2/x", which does not
     * start with "/a/img/". If the paths cannot be resolved, the answer is false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * The input is Base64 image data. The result is null if the bytes are not a bitmap.
     */
    private Bitmap decode64ToBitMap(String base64Image) {
        byte[] decodedByte = Base64.decode(base64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Takes the extension from the URL text and maps it, so "files/a.pdf" gives "pdf" and then
     * "application/pdf". An unknown or empty extension yields null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
    /**
     * An inner class, so it reads the outer data, type, roleId and cartableId when a row is bound
     * or tapped, not when the adapter is built.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder>{
        private Context context;
        public AttachmentAdapter(Context c){
            context=c;
        }
        @NonNull
        @Override
        public AttachmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AttachmentAdapter.ViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.cell_cartable_attach,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull AttachmentAdapter.ViewHolder holder, int position) {
            // position indexes the shared list, so that list must not change under a live adapter.
            CartbaleAttachmentModel model=data.get(position);
            holder.tvtitle.setText(model.getAttachmentDesc());
            // While the attachment is downloading, a row spinner replaces the thumbnail.
            if (model.isDownloading()){
                holder.img.setVisibility(View.GONE);
                holder.pb.setVisibility(View.VISIBLE);
            }else {
                holder.img.setVisibility(View.VISIBLE);
                holder.pb.setVisibility(View.GONE);
            }
            // With a URL, the thumbnail loads from a fixed server base address plus that relative
            // URL. Without one, it loads from the decoded Base64 bytes in filebyte.
            Glide.with(context).asBitmap().load(model.getAttachmentUrl()!=null?"http://attachments.example:8020/Services"+model.getAttachmentUrl():Base64.decode(model.getFilebyte(),Base64.DEFAULT)).into(holder.img);
            holder.lly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If either permission is missing, both are requested with request code 1.
                    // That tap then does nothing more, so the user has to tap again after
                    // granting.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        // The type id is compared as the string "6". search and sentCookie fetch
                        // the file bytes through different requests, and any other type opens the
                        // URL in the viewer.
                        if (model.getAttachmentTypeId().equals("6")){
                            if (type==Type.search){
                                ApiServices2.getShared().getAttachmentFastSearchInfo(context, Volley.newRequestQueue(context), roleId, cartableId, model.getAttachmentId(), new ApiServices2.OnFastSearchInfoReceived() {
                                    @Override
                                    public void onReceived(CartbaleAttachmentModel mm) {
                                        decodeFile(mm.getFilebyte(),mm.getAttachmentFileName());
                                        Log.i("==>", "onReceived: byte: "+mm.getFilebyte());
                                    }
                                });
                            }else if (type==Type.sentCookie) {
                                ApiServices2.getShared().getAttachmentUserSubmitInfo(context, Volley.newRequestQueue(context),model.getAttachmentId(),new ApiServices2.OnAttachmentInfoReceived() {
                                    @Override
                                    public void onReceived(AttachmentInfoModel mm) {
                                        decodeFile(mm.getFilebyte(),mm.getAttachmentFileName());
                                        Log.i("==>", "onReceived: byte: "+mm.getFilebyte());
                                    }
                                });
                            }else {
                                Log.i("==>", "onClick: " + "http://attachments.example:8020/Services"+model.getAttachmentUrl());
                                // The attachment id is passed in as the name argument.
                                download(position,"http://attachments.example:8020/Services"+ model.getAttachmentUrl(),model.getAttachmentId());
                            }
                        } else {
                            // Other types download through MediaHelper: by URL, or by id when there
                            // is no URL.
                            if (model.getAttachmentUrl()!=null)
                                MediaHelper.downloadMedia(context, model.getAttachmentUrl(), model.getAttachmentFileName(), model.getAttachmentId(), MediaSourceType.URL, true, type);
                            else{
                                MediaHelper.downloadMedia(context, null, model.getAttachmentFileName(), model.getAttachmentId(), MediaSourceType.BASE64, true, type);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows whatever list the data field holds at the moment.
            return data.size();
        }

        /**
         * The row spinner starts hidden, and onBindViewHolder switches it on for downloading rows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView img;
            public TextView tvtitle;
            public ProgressBar pb;
            public LinearLayout lly;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                img=(ImageView) itemView.findViewById(R.id.img);
                tvtitle=(TextView) itemView.findViewById(R.id.tvTitle);
                pb=(ProgressBar)itemView.findViewById(R.id.pb);
                pb.setVisibility(View.GONE);
                lly=(LinearLayout) itemView.findViewById(R.id.lly);
            }
        }
    }
}
