/*
 * Composes and submits a citizen "cookie" report for a location and subject chosen before the
 * dialog opens. show() binds the views and starts two background requests: a reverse-geocode that
 * pre-fills the address and a fetch of the server's attachment-type ids. The host adds files
 * through addFile(), and upload() sends each one right away, storing the id the server returns on
 * the file's model. On send, the form is checked and a CookieInsertModel is built from the
 * uploaded attachment ids plus either the guest form fields or the stored user's profile. On
 * success the dialog closes and the listener receives the server's response. The files list is
 * shared by the adapter, the remove handlers and the upload callbacks, which look files up by
 * object when a reply arrives rather than by a saved position.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.AttachmentType;
import ir.zalnetia.citizenqazvin.Model.CookieInsertModel;
import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.InternalFileModel;
import ir.zalnetia.citizenqazvin.Model.SubjectSuggestModel;
import ir.zalnetia.citizenqazvin.Model.UserModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.BaseUtils;
import ir.zalnetia.citizenqazvin.Utils.LocationUtils;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.neshan.common.model.LatLng;
import org.neshan.servicessdk.georeverse.NeshanGeoReverse;
import org.neshan.servicessdk.georeverse.model.NeshanGeoReverseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialoAddCookie extends BasicBottmBarDialog implements View.OnClickListener {
    /**
     * Maximum number of attachments; addFile() ignores further files once this many are held, and
     * the add cell is hidden while the list is exactly this size.
     */
    private static final int FILE_LIMIT = 50;
    private Context context;
    private AVLoadingIndicatorView progressBar;
    private RecyclerView rvAttach;
    private EditText edtAddress;
    private RelativeLayout btnAdd;
    private AppCompatButton btnSend;
    private LinearLayoutManager layoutManager;
    private FileAttachAdapter adapter;
    private EditText etMobile,etName,etLastname,etPhone,etMessage;
    private TextView tvSubject;
    private AppCompatSpinner spnGender;
    /**
     * Attachment list shared with FileAttachAdapter and read by every upload and delete callback;
     * positions shift whenever removeFile() runs.
     */
    private ArrayList<InternalFileModel> files;
    private LatLng selectedLatLng = null;
    private SubjectSuggestModel selectedSubject = null;
    private SubjectSuggestModel selectedSubjectGroup = null;
    private int screenHeight = 0;
    private boolean isuploading;
    private CookieInsertResponseModel insertedCookie = null;
    /**
     * Server-side attachment type ids, filled by getAttachmentTypesFromServer(); until that reply
     * arrives they keep Java's default of 0, and upload() sends whatever value they hold at that
     * moment.
     */
    private int imageType, videoType, soundType, documentType;
    /**
     * Decided once in the constructor; it chooses both which form fields show() reveals and whose
     * name and phone go into the report.
     */
    private boolean isUserGuest = false;

    /**
     * Incremented on every addFile() call, including calls rejected by FILE_LIMIT, so internal ids
     * are unique but can have gaps.
     */
    private int internalIdCounter;

    /**
     * Receives the add-attachment click and the final inserted report; null means both events are
     * dropped.
     */
    private DialofAddAttachmentCallback listener = null;
    /**
     * Public handle for the dialog opened by dialogCompressingVideo(), and the only reference
     * through which it can be closed later.
     */
    public AlertDialog dialogCompressing ;


    /**
     * Stores the location and subject used later by show(), the address lookup and the report
     * body; screenHeight is also passed on to the base dialog.
     */
    public DialoAddCookie(Context context, LatLng selectedLatLng, SubjectSuggestModel selectedSubject, int screenHeight) {
        super(context, R.layout.dialog_add_cookie, screenHeight);
        this.context = context;
        files = new ArrayList<>();
        this.selectedLatLng = selectedLatLng;
        this.selectedSubject = selectedSubject;
        // The chosen subject row also carries its group (SubjectGroupId).
        this.selectedSubjectGroup = selectedSubject;
        this.screenHeight = screenHeight;
        // A user whose stored agent id equals "" is treated as a guest and must type their own
        // contact details.
        isUserGuest = SpHandler.get(context).getUser().getAgentId().equals("");
    }

    @Override
    public void show() {
        // Views are looked up only after super.show(); until then every view field stays null, so
        // addFile() needs show() to have run, because it touches btnAdd.
        super.show();


        etMobile = dialog.findViewById(R.id.etMobile);
        edtAddress = dialog.findViewById(R.id.edtAddress);
        etName = dialog.findViewById(R.id.etName);
        etLastname = dialog.findViewById(R.id.etLastName);
        etPhone = dialog.findViewById(R.id.etPhone);
        spnGender = dialog.findViewById(R.id.spnGender);
        rvAttach = dialog.findViewById(R.id.rv_attachment);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvAttach.setLayoutManager(layoutManager);
        btnAdd = dialog.findViewById(R.id.cell_add);
        btnAdd.setOnClickListener(this);

        tvSubject = dialog.findViewById(R.id.tv_subject);
        etMessage = dialog.findViewById(R.id.edit_message);
        // Shows class, group and subject names on three lines; selectedSubject must not be null
        // here, although the send path does allow for null.
        tvSubject.setText(selectedSubject.SubjectClassName + "\n" + selectedSubject.SubjectGroupName + " \n" + selectedSubject.SubjectName);

        progressBar = dialog.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        btnSend = dialog.findViewById(R.id.btn_save_send);
        btnSend.setOnClickListener(this);
        adapter = new FileAttachAdapter();
        rvAttach.setAdapter(adapter);

        // Position 0 holds the prompt entry, so setSelection(0) starts the spinner on the prompt
        // rather than a real choice.
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(context,
                R.layout.spinner_textview,
                new String[]{"انتخاب جنسیت", "آقا", "خانم"});
        spnGender.setAdapter(arrayAdapter);
        spnGender.setSelection(0);
        spnGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Contact fields are collected only from guests; registered users have these values taken
        // from their stored profile when sending.
        if (isUserGuest) {
            etMobile.setVisibility(View.VISIBLE);
            etPhone.setVisibility(View.VISIBLE);
            etLastname.setVisibility(View.VISIBLE);
            etName.setVisibility(View.VISIBLE);
            spnGender.setVisibility(View.VISIBLE);
        } else {
            etMobile.setVisibility(View.GONE);
            etPhone.setVisibility(View.GONE);
            etLastname.setVisibility(View.GONE);
            etName.setVisibility(View.GONE);
            spnGender.setVisibility(View.GONE);
        }

        // Both requests start on every show() and finish asynchronously; their results arrive
        // through callbacks that write to edtAddress and the type id fields.
        getNeshanGeoReverse();
        getAttachmentTypesFromServer();

    }


    /**
     * The add cell only forwards to the listener, which is expected to obtain a file and pass it
     * back through addFile(); the send button runs validation and submission.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cell_add) {
            if (listener != null)
                listener.onAddAttachmentClicked();
        }

        if (v.getId() == R.id.btn_save_send) {

            try {

                // Validation stops at the first failing rule and shows a single error
                // notification; the dialog stays open so the user can correct the field.
                if (etMessage.getText().length() < 1) {
                    new NotifDialog(context).setType(NotifDialog.ERROR).setMessage("پیام نمیتواند خالی باشد").show();
                    return;
                }

                if (isUserGuest) {

                    // For guests, a mobile number shorter than five characters is rejected, while
                    // name and last name only need to be non-empty; the phone field is not
                    // checked.
                    if (etMobile.getText().length() < 5) {
                        new NotifDialog(context).setType(NotifDialog.ERROR).setMessage("شماره موبایل نمیتواند خالی باشد").show();
                        return;
                    }

                    if (etName.getText().length() < 1) {
                        new NotifDialog(context).setType(NotifDialog.ERROR).setMessage("نام نمیتواند خالی باشد").show();
                        return;
                    }

                    if (etLastname.getText().length() < 1) {
                        new NotifDialog(context).setType(NotifDialog.ERROR).setMessage("نام خانوادگی نمیتواند خالی باشد").show();
                        return;
                    }

                }

//              create data
                UserModel user = SpHandler.get(context).getUser();
                // Only files whose uploadId is non-empty are listed; upload() sets it from the
                // server's AttachmentId, so a file whose reply has not come back yet is left out
                // of the report.
                List<String> filesId = new ArrayList<>();
                if (!files.isEmpty()) {
                    for (InternalFileModel file : files) {
                        if (file.uploadId.length() > 0) {
                            filesId.add(file.uploadId);
                        }
                    }
                }
                CookieInsertModel insert = null;

                // Guest reports take name, last name, phone and mobile from the form and send an
                // empty agent id; coordinates are turned into strings by concatenation.
                if (isUserGuest) {
                    insert = new CookieInsertModel(
                            SpHandler.get(context).getUserKey(),
                            selectedSubjectGroup == null ? "0" : selectedSubjectGroup.SubjectGroupId,
                            selectedSubject == null ? "0" : selectedSubject.SubjectId,
                            "0",
                            "0",
                            "0",
                            etMessage.getText().toString(),
                            edtAddress.getText().toString(),
                            BaseUtils.getLocalIpAddress(),
                            etName.getText().toString(),
                            etLastname.getText().toString(),
                            etPhone.getText().toString(),
                            etMobile.getText().toString(),
                            selectedLatLng.getLatitude() + "",
                            selectedLatLng.getLongitude() + "",
                            "",
                            filesId
                    );
                } else {

                    // Registered users' reports take names from the stored profile, send the cell
                    // phone in both phone slots and include the agent id that marks them as
                    // non-guest.
                    insert = new CookieInsertModel(
                            SpHandler.get(context).getUserKey(),
                            selectedSubjectGroup == null ? "0" : selectedSubjectGroup.SubjectGroupId,
                            selectedSubject == null ? "0" : selectedSubject.SubjectId,
                            "0",
                            "0",
                            "0",
                            etMessage.getText().toString(),
                            edtAddress.getText().toString(),
                            BaseUtils.getLocalIpAddress(),
                            user.getFirstName(),
                            user.getLastName(),
                            user.getCellPhone(),
                            user.getCellPhone(),
                            selectedLatLng.getLatitude() + "",
                            selectedLatLng.getLongitude() + "",
                            user.getAgentId(),
                            filesId

                    );
                }

                // The progress dialog is cancelled first thing in the callback, on both the error
                // and the success path.
                MyProgressDialog.show(context, "درحال ارسال گزارش ...");
                Log.i("send_cookie", "onClick: sending cookie -> " + insert.getInformLatitude() + " , " + insert.getInformLongitude());
                ApiServices.getShared().sendCookie(context,
                        Volley.newRequestQueue(context),
                        new ApiServices.OnCookieInsertedListener() {
                            @Override
                            public void onCookieInserted(ErrorModel error, CookieInsertResponseModel response) {
                                MyProgressDialog.cancel();
                                // On a server error the message is shown and the whole dialog is
                                // cancelled without calling the listener, so the text the user
                                // typed is discarded.
                                if (error != null) {
                                    new NotifDialog(context)
                                            .setMessage(error.getMessage())
                                            .setType(NotifDialog.ERROR)
                                            .show();
                                    dialog.cancel();
                                } else {
                                    //send cookie successfully
                                    insertedCookie = response;
                                    // Stores the response before endProcess(), which passes
                                    // insertedCookie to the listener.
                                    endProcess();
                                }
                            }
                        },
                        insert);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts an upload for every file not yet marked isUploadStarted that has a non-null file.
     * Marking happens before the request, so calling this again from a later addFile() skips files
     * already in flight. isuploading is set back to false as soon as the requests have been
     * issued, not when they finish.
     */
    private void upload() {
        isuploading = true;
        Log.i("==>", "upload: files size: " + files.size());
        // Device location is attached only when location services are on; otherwise null latitude
        // and longitude are passed to the request.
        com.google.android.gms.maps.model.LatLng location = null;
        if (LocationUtils.checkLocationEnabled(context))
            location = LocationUtils.getCurrentLocation(context);

        for (int i = 0; i < files.size(); i++) {
            if (!files.get(i).isUploadStarted) {
                if (files.get(i).getFile() != null) {
                    files.get(i).isUploadStarted = true;
                    InternalFileModel fileModel = files.get(i);
                    // Maps the file kind to a server type id: sound to soundType, video to
                    // videoType, image to imageType, and any other kind to documentType.
                    int type = fileModel.getType() == InternalFileModel.FileType.sound ? soundType :
                            fileModel.getType() == InternalFileModel.FileType.video ? videoType :
                                    fileModel.getType() == InternalFileModel.FileType.image ? imageType :
                                            documentType;

                    // Callbacks look the file up when the reply arrives: a removal before it shifts
                    // the list, and a file the user has removed meanwhile is no longer in it.
                    ApiServices.getShared().sendAttachmentIntoCookie(
                            context,
                            Volley.newRequestQueue(context),
                            type,
                            files.get(i).getFile(),
                            "",
                            location != null ? String.valueOf(location.latitude) : null,
                            location != null ? String.valueOf(location.longitude) : null,
                            new ApiServices.BasicOnResponseListener() {
                                @Override
                                public void OnResponse(String response) {
                                    // The upload counts as successful only if the reply's
                                    // Description equals "Succeed"; any other value, a parse error
                                    // or a network failure removes the file from the list.
                                    try {
                                        JSONObject res = new JSONObject(response);
                                        if (res.getString("Description").equals("Succeed")) {
                                            Log.i("==>", "onResponse: upload Success !!");
                                            String attachmentId = res.getJSONObject("resultvalue").getString("AttachmentId");
                                            new NotifDialog(context).setType(NotifDialog.SUCCESS).setMessage("آپلود با موفقیت انجام شد").show();
                                            // Setting uploadId here is what lets the file's id be
                                            // included at send time, and it makes the adapter's
                                            // remove action ask the server to delete the
                                            // attachment instead of only dropping it locally.
                                            fileModel.isUploadEnded = true;
                                            fileModel.uploadId = attachmentId;
                                            rvAttach.getAdapter().notifyDataSetChanged();
                                            // The file may have been removed while uploading; then
                                            // indexOf would be -1, so scrolling happens only while
                                            // it is still in the list.
                                            if (files.contains(fileModel))
                                                rvAttach.smoothScrollToPosition(files.indexOf(fileModel));
                                        } else {
                                            // indexOf returns -1 if the user already removed this
                                            // file, and removeFile() ignores that position.
                                            removeFile(files.indexOf(fileModel));
                                            Log.d("heyhey", "OnResponse: server desc: " + res.getString("Description"));
                                            new NotifDialog(context).setType(NotifDialog.ERROR).setMessage("ارسال پیوست با خطا مواجه شد!").show();
                                        }

                                    } catch (Exception e) {
                                        removeFile(files.indexOf(fileModel));
                                        new NotifDialog(context).setType(NotifDialog.ERROR).setMessage("خطایی رخ داده است!").show();
                                    }
                                }

                                @Override
                                public void OnFail(Exception error) {
                                    removeFile(files.indexOf(fileModel));
                                    new NotifDialog(context).setType(NotifDialog.ERROR).setMessage("خطا در بارگذاری پیوست!").show();
                                }
                            }
                    );

                }
            }
        }
        isuploading = false;
    }

    /**
     * Closes the dialog before notifying the listener; it is reached only from the successful send
     * callback.
     */
    private void endProcess() {
        this.dialog.cancel();
        if (listener != null)
            this.listener.onAddCookiePricessEnded(this.insertedCookie);
    }

    /**
     * Files beyond FILE_LIMIT are silently dropped. Example: with 49 files, adding one more gives
     * 50, which hides the add cell; a later call leaves the list at 50.
     */
    public void addFile(InternalFileModel fileModel) {
        fileModel.setInternalId(internalIdCounter);
        internalIdCounter++;
        if (files.size() < FILE_LIMIT) {
            files.add(fileModel);
            if (this.adapter != null)
                adapter.notifyDataSetChanged();
            // Triggers upload() for the new file; upload() scans the whole list, so any file not
            // yet started is sent too.
            if (!isuploading)
                upload();

        }
        if (files.size() == FILE_LIMIT)
            btnAdd.setVisibility(View.GONE);
        else btnAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Out-of-range positions are ignored, e.g. -1 for a file the user removed before its upload
     * ended.
     */
    public void removeFile(int position) {
        if (position >= 0 && position < files.size()) {
            files.remove(position);
            if (this.adapter != null)
                adapter.notifyDataSetChanged();
        }
        // Removing one file from a full list of 50 leaves 49, which makes the add cell visible
        // again.
        if (files.size() == FILE_LIMIT)
            btnAdd.setVisibility(View.GONE);
        else btnAdd.setVisibility(View.VISIBLE);
    }

    /**
     * For a file that already has a server id, asks the server to delete it. The local entry is
     * removed only if the reply says IsValidResult is true. A failed request leaves the file in
     * place without any message.
     */
    private void deleteAttachment(int pos) {
        InternalFileModel file = files.get(pos);
        ApiServices.getShared().attachmentDeleteFromCookie(context, Volley.newRequestQueue(context), file.uploadId,
                new ApiServices.BasicOnResponseListener() {
                    @Override
                    public void OnResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            // The file is looked up again by object at reply time, because
                            // positions may have shifted since pos was read.
                            if (res.getBoolean("IsValidResult")) {
                                removeFile(files.indexOf(file));
                                new NotifDialog(context).setType(NotifDialog.SUCCESS).setMessage(res.getString("Description")).show();
                            } else {
                                new NotifDialog(context).setType(NotifDialog.ERROR).setMessage(res.getString("Description")).show();
                            }

                        } catch (Exception e) {
                            Log.i("==>", "onResponse: " + e.getMessage());
                        }
                    }

                    @Override
                    public void OnFail(Exception error) {
                    }
                });
    }



    /**
     * Hands the dialog's files list to the shared adapter class and decides how the adapter's
     * remove action behaves for this dialog.
     */
    public class FileAttachAdapter extends ir.zalnetia.citizenqazvin.Adapters.FileAttachAdapter {

        public FileAttachAdapter() {
            super(context, files);
            // Uploaded files (non-empty uploadId) go through the server delete, which removes them
            // only after it succeeds. Files without an id are dropped from the list at once,
            // including ones whose upload is still running.
            setOnRemoveAttachListener(position -> {
                if (!files.get(position).uploadId.equals(""))
                    deleteAttachment(position);
                else
                    DialoAddCookie.this.removeFile(position);
            });
        }
    }


    /**
     * Requests the attachment types for "cookie" and keeps the ids of four of them by English
     * name; names that do not match are ignored.
     */
    private void getAttachmentTypesFromServer() {
        ApiServices.getShared().getAttachmentTypeList(context, Volley.newRequestQueue(context), "cookie",
                new ApiServices.OnAttachmentTypeListReceived() {
                    @Override
                    public void onReceive(List<AttachmentType> types) {
                        // A null list means the request failed; the four type ids keep their
                        // previous values, which are 0 if no earlier reply arrived.
                        if (types == null) {
                            new NotifDialog(context)
                                    .setMessage("خطایی رخ داده است لطفا مجددا امتحان کنید")
                                    .setType(NotifDialog.ERROR)
                                    .show();
                        } else {
                            // Each name is checked against all four keys; if the list contains a
                            // name twice, the id from its last occurrence is kept.
                            for (AttachmentType t : types) {
                                if (t.getAttachmentTypeEnglishName().equals("CookiePic"))
                                    imageType = t.getAttachmentTypeId();
                                if (t.getAttachmentTypeEnglishName().equals("CookieVoice"))
                                    soundType = t.getAttachmentTypeId();
                                if (t.getAttachmentTypeEnglishName().equals("CookieVideo"))
                                    videoType = t.getAttachmentTypeId();
                                if (t.getAttachmentTypeEnglishName().equals("CookieDoc"))
                                    documentType = t.getAttachmentTypeId();
                            }
                        }
                    }
                });
    }


    /**
     * Inflates and shows a new dialog each time it is called, replacing the reference in
     * dialogCompressing; dialogs opened by earlier calls are no longer reachable through that
     * field.
     */
    public void dialogCompressingVideo() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_compressing_video, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
         dialogCompressing = builder.create();
        dialogCompressing.setView(view);
        dialogCompressing.show();
    }

    /**
     * Replaces any earlier listener; there is a single slot.
     */
    public void setListener(DialofAddAttachmentCallback listener) {
        this.listener = listener;
    }

    /**
     * onAddAttachmentClicked fires from the add cell; onAddCookiePricessEnded fires only after the
     * report was accepted by the server, with its response.
     */
    public interface DialofAddAttachmentCallback {
        void onAddAttachmentClicked();

        void onAddCookiePricessEnded(CookieInsertResponseModel insertResponse);
    }


    /**
     * Reverse-geocodes selectedLatLng with the Neshan services SDK to fill the address field. The
     * user can still edit or overwrite the text, and whatever the field holds at send time goes
     * into the report.
     */
    private void getNeshanGeoReverse() {
        final NeshanGeoReverse req = new NeshanGeoReverse.Builder("YOUR_NESHAN_API_KEY", selectedLatLng).build();

        req.call(new Callback<NeshanGeoReverseResult>() {
            @Override
            public void onResponse(Call<NeshanGeoReverseResult> call, Response<NeshanGeoReverseResult> response) {
                // An unsuccessful HTTP response or a null formatted address leaves the address
                // field unchanged; any exception while reading the body is only printed.
                if (response.isSuccessful()) {
                    try {
                        NeshanGeoReverseResult result = response.body();
                        String addressValue = "";
                        // The formatted address is passed through NumberHelper.toPersian before it
                        // is shown and later sent as part of the report.
                        if (result.getFormattedAddress() != null) {
                            addressValue = result.getFormattedAddress();
                            edtAddress.setText(NumberHelper.toPersian(addressValue));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<NeshanGeoReverseResult> call, Throwable t) {
                Log.d("Neshan_ddebug", "onFailure: " + t.getMessage());
            }
        });
    }

}
