/*
 * Collects a user's feedback on a cookie record passed in through the launching intent: a next
 * status, an optional cause for that status, a star rating, a text description and a strip of
 * attached files. Attachments come from a chooser dialog or from camera, crop, video-picker and
 * document results; each is compressed when it is an image or video, then added to the local list
 * and uploaded at once. The server id returned by an upload decides later whether removing a row
 * is only local or also needs a server delete. The attachment type ids fetched at start-up are
 * matched to each upload by the file's kind. The confirm button sends the chosen ids, rating and
 * text, and the screen closes shortly after a successful answer.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.theartofdev.edmodo.cropper.CropImage;

import ir.zalnetia.citizenqazvin.Activities.picker.VideoPicker;
import ir.zalnetia.citizenqazvin.Adapters.FileAttachAdapter;
import ir.zalnetia.citizenqazvin.Entity.MyMediaType;
import ir.zalnetia.citizenqazvin.Model.AttachmentType;
import ir.zalnetia.citizenqazvin.Model.CompressMediaResult;
import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.CookieModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.FeedbackCauseModel;
import ir.zalnetia.citizenqazvin.Model.InternalFileModel;
import ir.zalnetia.citizenqazvin.Model.NextStatusSimpleModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.CompressMediaAsync;
import ir.zalnetia.citizenqazvin.Utils.FileHandler;
import ir.zalnetia.citizenqazvin.Utils.LocationUtils;
import ir.zalnetia.citizenqazvin.Views.DialoAddAttachType;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen that handles both button clicks itself and keeps the attachment list, the spinner choices
 * and the upload flag as shared state for the callbacks below.
 */
public class BazkhordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView btnBack;
    private Button btnConfirm;
    private Spinner spinnerNextStatus, spinnerCause;
    /**
     * An empty string means the placeholder row is selected; these values are sent as they are by
     * sendFeedback.
     */
    private String selectedNextStatusId = "", selectedCauseId = "";
    private LinearLayout llyCause;
    private EditText etDescription;
    private RatingBar ratingBar;

    /**
     * Server attachment type ids, filled by getAttachmentTypesFromServer; until then, or when no
     * type matches, they keep the int default of 0.
     */
    private int imageType;
    private int soundType;
    private int videoType;
    private int documentType;

    public static final int DOC_REQUEST = 333;
    /**
     * Rows shown in the adapter, kept in the same order so that a position in this list is also
     * the adapter position.
     */
    private List<InternalFileModel> files = new ArrayList<>();
    /**
     * Grows on every addFile call, including calls refused by the limit, so internal ids are never
     * reused.
     */
    private int internalIdCounter;
    /**
     * Once the list holds this many files the add button is hidden and further files are dropped.
     */
    private final int FILE_LIMIT = 50;
    private DialoAddAttachType dialoAddAttachType;

    private RecyclerView rvAttach;
    private LinearLayoutManager layoutManager;
    private FileAttachAdapter adapter;
    private RelativeLayout btnAdd;

    /**
     * Static so it can be read from any callback; it must be set by onCreate before getNextStatus
     * runs.
     */
    public static CookieModel model;
    public static String roleId = "";
    /**
     * Set only while the upload loop runs, so that addFile does not start a nested upload pass
     * from inside it.
     */
    private boolean isuploading;

    /**
     * Binds the views, starts with the cause row hidden and wires the attachment strip; it must
     * run before getNextStatus, which uses the spinners.
     */
    private void findIds() {
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        spinnerCause = findViewById(R.id.spinnerCause);
        spinnerNextStatus = findViewById(R.id.spinnerNextStatus);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        llyCause = findViewById(R.id.llyCause);
        llyCause.setVisibility(View.GONE);
        ratingBar = findViewById(R.id.ratingBar);
        etDescription = findViewById(R.id.etWorkFlow);


        //Add  attachment
        rvAttach = findViewById(R.id.rv_attachment);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvAttach.setLayoutManager(layoutManager);
        adapter = new FileAttachAdapter(this);
        rvAttach.setAdapter(adapter);
        adapter.setOnRemoveAttachListener(new FileAttachAdapter.OnRemoveAttachListener() {
            @Override
            public void onRemove(int position) {
                // A file with no server id yet is removed only locally, while an uploaded file
                // needs the server delete first.
                if (files.get(position).uploadId.equals("")) {
                    removeFile(position);
                } else {
                    deleteAttachment(position);
                }
            }
        });

        btnAdd = findViewById(R.id.cell_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show dialog to insert file from many type
                dialoAddAttachType = new DialoAddAttachType(BazkhordActivity.this);
                // Recorded sound is added straight away, with no compression; the dialog kept in
                // this field is also cancelled by the result handlers in onActivityResult.
                dialoAddAttachType.setListener(new DialoAddAttachType.DialofAddAttachmentCallback() {
                    @Override
                    public void onRecordFinished(String outputFile) {
                        InternalFileModel fileModel = new InternalFileModel(new File(outputFile), InternalFileModel.FileType.sound);
                        addFile(fileModel);
                        dialoAddAttachType.dialog.cancel();
                    }
                });
                dialoAddAttachType.show();
            }
        });


    }


    /**
     * Order matters: model comes from the intent extra named "cookie" and is read by
     * getNextStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bazkhord);
        model = (CookieModel) getIntent().getSerializableExtra("cookie");
        findIds();
        getNextStatus();
        getAttachmentTypesFromServer();
    }


    /**
     * The four request codes are checked independently; each successful branch adds one file and
     * closes the chooser dialog that the add button created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cropped image is compressed in the background behind a progress dialog and added once
        // compression reports back.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                MyProgressDialog.show(this, "لطفا صبر کنید ...");
                CompressMediaAsync compressMediaAsync = new CompressMediaAsync(this, resultUri, MyMediaType.IMAGE);
                compressMediaAsync.setListener(new CompressMediaAsync.CompressMediaListener() {
                    @Override
                    public void onComplete(CompressMediaResult result) {
                        MyProgressDialog.cancel();
                        InternalFileModel fileModel = new InternalFileModel(new File(result.getOutputPath()), InternalFileModel.FileType.image);
                        addFile(fileModel);
                        dialoAddAttachType.dialog.cancel();
                    }
                });
                compressMediaAsync.compress();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }

        // CAMERA_REQUEST returns a picked image URI; it is compressed before being added like a
        // cropped image.
        if (requestCode == DialoAddAttachType.CAMERA_REQUEST && resultCode == RESULT_OK) {

            try {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    MyProgressDialog.show(this, "لطفا صبر کنید ...");
                    CompressMediaAsync compressMediaAsync = new CompressMediaAsync(this, selectedImage, MyMediaType.IMAGE);
                    compressMediaAsync.setListener(new CompressMediaAsync.CompressMediaListener() {
                        @Override
                        public void onComplete(CompressMediaResult result) {
                            MyProgressDialog.cancel();
                            InternalFileModel fileModel = new InternalFileModel(new File(result.getOutputPath()), InternalFileModel.FileType.image);
                            addFile(fileModel);
                            dialoAddAttachType.dialog.cancel();
                        }
                    });
                    compressMediaAsync.compress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.cancel();
            }

        }


        // VideoPicker.REQUEST_CODE returns a list of video paths in EXTRA_VIDEO_PATH; only the first one
        // is used, and an empty path is skipped.
        if (requestCode == VideoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                List<String> videoPathList = data.getStringArrayListExtra("EXTRA_VIDEO_PATH");
                String videoPath = videoPathList.get(0);
                Log.i("==>", "onActivityResult: path: " + videoPath);

                if (!videoPath.equals("")) {
                    MyProgressDialog.show(this, "لطفا صبر کنید ...");
                    CompressMediaAsync compressMediaAsync = new CompressMediaAsync(this, Uri.fromFile(new File(videoPath)), MyMediaType.VIDEO);
                    compressMediaAsync.setListener(new CompressMediaAsync.CompressMediaListener() {
                        @Override
                        public void onComplete(CompressMediaResult result) {
                            Log.i("==>", "onComplete: " + result.isComressionSuccessfull());
                            MyProgressDialog.cancel();

                            InternalFileModel fileModel = new InternalFileModel(new File(result.getOutputPath()), InternalFileModel.FileType.video);
                            addFile(fileModel);
                            dialoAddAttachType.dialog.cancel();
                        }
                    });
                    compressMediaAsync.compress();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyProgressDialog.cancel();
            }
        }

        // The returned document URI is turned into a File and added without compression; on
        // IOException it is only logged and the chooser stays open.
        if (requestCode == DOC_REQUEST && resultCode == RESULT_OK) {
            try {
                File file = FileHandler.from(this, data.getData());
                Log.i("==>", "onActivityResult: " + file.getAbsolutePath());

                InternalFileModel fileModel = new InternalFileModel(file, InternalFileModel.FileType.document);
                addFile(fileModel);
                dialoAddAttachType.dialog.cancel();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Back and confirm are the only views registered with this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == btnBack.getId()) {
            onBackPressed();
        }
        if (view.getId() == R.id.btnConfirm)
            sendFeedback();

    }

    /**
     * Fills the status spinner from the model's next statuses, behind a placeholder row, and shows
     * a cause spinner only for statuses that carry causes.
     */
    private void getNextStatus() {
        final ArrayList<String> sts = new ArrayList<>();

        for (NextStatusSimpleModel m : model.getNextCookieStatus()) {
            sts.add(m.CookieStatusName);
        }

        spinnerNextStatus.setAdapter(new StringSpinnerAdapter(this, sts));
        spinnerNextStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Spinner row 0 is the placeholder, so row p maps to entry p - 1; with statuses
                // [A, B], row 2 selects B.
                if (position == 0) {
                    selectedNextStatusId = "";
                    return;
                }
                final NextStatusSimpleModel m = model.getNextCookieStatus()[position - 1];
                selectedNextStatusId = m.NextCookieStatusId + "";
                // if the next status has cause
                if (m.CookieCause != null && m.CookieCause.length > 0) {
                    llyCause.setVisibility(View.VISIBLE);
                    final ArrayList<String> causeList = new ArrayList<>();
                    for (FeedbackCauseModel causeModel : m.CookieCause) {
                        causeList.add(causeModel.getCookieCauseName());
                    }

                    // The cause adapter and listener are rebuilt each time such a status is
                    // picked, so the cause list always belongs to the current status.
                    spinnerCause.setAdapter(new StringSpinnerAdapter(BazkhordActivity.this, causeList));
                    spinnerCause.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                selectedCauseId = "";
                                return;
                            }
                            // Same offset of one as the status spinner: cause row 1 is
                            // CookieCause[0].
                            selectedCauseId = m.CookieCause[position - 1].getCookieCauseId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                } else {
                    // The cause spinner is hidden and a cause chosen under another status is
                    // dropped.
                    llyCause.setVisibility(View.GONE);
                    selectedCauseId = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }


    /**
     * Asks the service for the attachment types of cookies; a null list is reported as an error
     * and leaves the type ids unchanged.
     */
    private void getAttachmentTypesFromServer() {
        ApiServices.getShared().getAttachmentTypeList(this, Volley.newRequestQueue(this), "cookie", new ApiServices.OnAttachmentTypeListReceived() {
            @Override
            public void onReceive(List<AttachmentType> attachmentTypes) {
                if (attachmentTypes == null) {
                    new NotifDialog(BazkhordActivity.this).setMessage("خطایی رخ داده است لطفا مجددا امتحان کنید").setType(NotifDialog.ERROR).show();
                    return;
                }
                // Each type is tested for all four formats, so a type listing several formats
                // fills several ids, and a later type overrides an earlier one with the same
                // format.
                for (AttachmentType t : attachmentTypes) {
                    if (t.getAttachmentTypeAllowedFormat().contains(".jpg")) {
                        imageType = t.getAttachmentTypeId();
                    }
                    if (t.getAttachmentTypeAllowedFormat().contains(".mp3")) {
                        soundType = t.getAttachmentTypeId();
                    }
                    if (t.getAttachmentTypeAllowedFormat().contains(".mp4")) {
                        videoType = t.getAttachmentTypeId();
                    }
                    if (t.getAttachmentTypeAllowedFormat().contains(".pdf")) {
                        documentType = t.getAttachmentTypeId();
                    }
                }

            }
        });
    }


    /**
     * Starts one request per file that has a File and has not started yet, so calling it again
     * only picks up newly added files.
     */
    private void upload() {
        isuploading = true;
        Log.i("==>", "upload: files size: "+files.size());
        // Location is attached only when location services are enabled; otherwise both coordinates
        // are sent as null.
        LatLng latlng = null;
        if (LocationUtils.checkLocationEnabled(this)) {
            latlng = LocationUtils.getCurrentLocation(this);
        }

        for (int index = 0; index < files.size(); index++) {
            // Marking the entry before its request starts is what stops a later pass from sending
            // it twice.
            if (files.get(index).isUploadStarted || files.get(index).getFile()==null) continue;

            files.get(index).isUploadStarted = true;

            // The callbacks below find this entry in files by the object, since earlier removals
            // may have shifted its index by the time the response arrives.
            InternalFileModel fileModel = files.get(index);
            // Anything that is not sound, video or image is sent with the document type id.
            int type = -1;
            if (fileModel.getType() == InternalFileModel.FileType.sound) {
                type = soundType;
            } else if (fileModel.getType() == InternalFileModel.FileType.video) {
                type = videoType;
            } else if (fileModel.getType() == InternalFileModel.FileType.image) {
                type = imageType;
            } else {
                type = documentType;
            }

            Log.i("==>", "upload: " + fileModel.toString());
            ApiServices.getShared().sendAttachmentIntoCookie(
                    this,
                    Volley.newRequestQueue(this),
                    type,
                    fileModel.getFile(),
                    model.getCookieId(),
                    latlng != null ? latlng.latitude + "" : null,
                    latlng != null ? latlng.longitude + "" : null,
                    new ApiServices.BasicOnResponseListener() {
                        @Override
                        public void OnResponse(String reponse) {
                            try {
                                JSONObject jsonObject = new JSONObject(reponse);
                                // Success is told by the response's Description text; the new
                                // AttachmentId is stored on the model, which turns a later removal
                                // into a server delete.
                                if (jsonObject.getString("Description").equals("Succeed")) {
                                    Log.i("==>", "onResponse: upload Success !!");
                                    String attachmenId = jsonObject.getJSONObject("resultvalue").getString("AttachmentId");

                                    new NotifDialog(BazkhordActivity.this).setType(NotifDialog.SUCCESS).setMessage("آپلود با موفقیت انجام شد").show();
                                    fileModel.isUploadEnded = true;
                                    fileModel.uploadId = attachmenId;
                                    rvAttach.getAdapter().notifyDataSetChanged();
                                    // A file the user removed meanwhile has no row to scroll to.
                                    if (files.contains(fileModel))
                                        rvAttach.smoothScrollToPosition(files.indexOf(fileModel));
                                } else {
                                    // A failed upload removes its row; if the row is already gone,
                                    // indexOf gives -1 and removeFile ignores it.
                                    removeFile(files.indexOf(fileModel));
                                    new NotifDialog(BazkhordActivity.this).setType(NotifDialog.ERROR).setMessage(jsonObject.getString("Description")).show();
                                }
                            } catch (Exception e) {
                                removeFile(files.indexOf(fileModel));
                                new NotifDialog(BazkhordActivity.this).setType(NotifDialog.ERROR).setMessage("خطایی رخ داده است!").show();
                            }
                        }

                        @Override
                        public void OnFail(Exception e) {
                            removeFile(files.indexOf(fileModel));
                            new NotifDialog(BazkhordActivity.this).setType(NotifDialog.ERROR).setMessage("خطایی رخ داده است!").show();
                        }
                    }

            );
        }
        // The requests above run asynchronously, so the flag only covers the loop itself, not the
        // time until the responses arrive.
        isuploading = false;
    }


    /**
     * Adds the file when there is room and uploads it right away, then shows the add button only
     * while the list is below the limit.
     */
    public void addFile(InternalFileModel file) {
        file.setInternalId(internalIdCounter);
        internalIdCounter++;
        // At the limit the file is silently dropped, but it has still used up an internal id.
        if (files.size() < FILE_LIMIT) {
            files.add(file);
            adapter.addNewFile(file);
            if (!isuploading) {
                upload();
            }
        }

        if (files.size() == FILE_LIMIT) {
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps files and the adapter in step by removing the same position from both.
     */
    public void removeFile(int position) {
        // Out-of-range positions (-1 for a file already removed) are ignored, but the button
        // visibility is still recalculated.
        if (position >= 0 && position < files.size()) {
            files.remove(position);
            adapter.removeFile(position);
        }

        if (files.size() == FILE_LIMIT) {
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the description, selected status and cause ids (empty for the placeholder), cartable
     * id and rating; the rating goes as a float string, e.g. 3.5 stars becomes "3.5".
     */
    private void sendFeedback() {
        MyProgressDialog.show(this, "درحال ثبت بازخورد ...");
        ApiServices.getShared().sendFeedbackCartable(this, Volley.newRequestQueue(this), etDescription.getText().toString(), selectedNextStatusId, model.getCartableId(), selectedCauseId, String.valueOf(ratingBar.getRating()), new ApiServices.OnFeedbackResponseReceived() {
            @Override
            public void onReceived(ErrorModel errorModel, List<CookieInsertResponseModel> response) {
                MyProgressDialog.cancel();
                // A non-null list counts as success and its first entry's text is shown; otherwise
                // the ErrorModel message is shown.
                if (response != null) {
                    new NotifDialog(BazkhordActivity.this).setType(NotifDialog.SUCCESS).setMessage(response.get(0).getCookieText()).show();
                    // The one-second delay leaves the success message visible before the screen
                    // closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BazkhordActivity.this.finish();
                        }
                    }, 1000);
                } else {
                    new NotifDialog(BazkhordActivity.this).setType(NotifDialog.ERROR).setMessage(errorModel.getMessage()).show();
                }

            }

        });


    }


    /**
     * Asks the service to delete an uploaded attachment by its server id, using the cookie id and
     * status id from the model.
     */
    private void deleteAttachment(int pos) {
        // The row is found again when the service answers: the list may have changed meanwhile.
        InternalFileModel file = files.get(pos);
        ApiServices.getShared().attachmentDeleteFromFeedback(this, Volley.newRequestQueue(this), model.getCookieId(), model.getCookieStatusId(), file.uploadId, new ApiServices.BasicOnResponseListener() {
            @Override
            public void OnResponse(String reponse) {
                try {
                    JSONObject jsonObject = new JSONObject(reponse);
                    // The row is removed only when IsValidResult is true; a false result or a
                    // failed request keeps it and shows an error.
                    if (jsonObject.getBoolean("IsValidResult")) {
                        removeFile(files.indexOf(file));
                        new NotifDialog(BazkhordActivity.this).setType(NotifDialog.SUCCESS).setMessage(jsonObject.getString("Description")).show();
                    } else {
                        new NotifDialog(BazkhordActivity.this).setType(NotifDialog.ERROR).setMessage(jsonObject.getString("Description")).show();
                    }
                } catch (Exception e) {
                    Log.i("==>", "onResponse: " + e.getMessage());
                }

            }

            @Override
            public void OnFail(Exception e) {
                new NotifDialog(BazkhordActivity.this).setType(NotifDialog.ERROR).setMessage("خطایی رخ داده است!").show();
            }
        });
    }


    /**
     * Shows a placeholder label as row 0 and the given strings from row 1 on, which is the offset
     * the selection listeners undo.
     */
    public class StringSpinnerAdapter extends ArrayAdapter {

        private ArrayList<String> data = new ArrayList<>();

        /**
         * No items are passed to the super class; the rows come from this list through getCount
         * and getView.
         */
        public StringSpinnerAdapter(@NonNull Context context, ArrayList<String> data) {
            super(context, R.layout.card_subjects);
            this.data = data;
        }


        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View view = LayoutInflater.from(BazkhordActivity.this).inflate(R.layout.card_subjects, parent, false);
            TextView tvTitle = view.findViewById(R.id.tvTitle);

            if (position == 0) {
                tvTitle.setText("انتخاب کنید");
            } else tvTitle.setText(data.get(position - 1));

            return view;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = LayoutInflater.from(BazkhordActivity.this).inflate(R.layout.card_subjects, parent, false);
            TextView tvTitle = view.findViewById(R.id.tvTitle);

            if (position == 0) {
                tvTitle.setText("انتخاب کنید");
            } else tvTitle.setText(data.get(position - 1));

            return view;
        }

        @Override
        public int getCount() {
            // One extra row for the placeholder; an empty list still shows the placeholder alone.
            return data.size() + 1;
        }
    }

}
