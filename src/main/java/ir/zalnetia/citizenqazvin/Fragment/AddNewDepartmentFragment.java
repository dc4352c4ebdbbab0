/*
 * Bottom-sheet form for proposing a new place at a given coordinate, with name, description,
 * phone, address and up to five attachments. newInstance stores the coordinate, onCreate reads it,
 * and initViews starts a Neshan reverse-geocode lookup that fills the address field. When the user
 * taps the add cell, the host is told; it then calls addFile, and each new file is uploaded at
 * once, with the returned AttachmentId kept on its model. Removing an uploaded file deletes it on
 * the server first, while other files are dropped only from the list. Submit gathers the finished
 * upload ids and sends the whole form through addNewDepartment.
 */
package ir.zalnetia.citizenqazvin.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.InternalFileModel;
import ir.zalnetia.citizenqazvin.Model.NewDepartmentInput;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.LocationUtils;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;
import ir.zalnetia.citizenqazvin.Views.DialoAddCookie;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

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

public class AddNewDepartmentFragment extends BottomSheetDialogFragment {

    /**
     * The add cell notifies this listener, which setListener sets; the host is expected to respond
     * by calling addFile.
     */
    private DialoAddCookie.DialofAddAttachmentCallback listener = null;
    private EditText edtName, edtDesc, edtPhone, edtAddress;
    private Button btnSubmit;
    /**
     * Both values stay 0.0 when the fragment was created without arguments.
     */
    private double latitude, longitude;
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    /**
     * This same list is handed to the FileAttachAdapter base, so each change made here, followed
     * by notifyDataSetChanged, refreshes the attachment row.
     */
    private ArrayList<InternalFileModel> files = new ArrayList<>();
    /**
     * When files holds this many entries, the add cell is hidden and addFile drops any further
     * files.
     */
    private static final int FILE_LIMIT = 5;
    private RelativeLayout relAdd;
    private RecyclerView rvAttachment;
    private AddNewDepartmentFragment.FileAttachAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The counter grows on every addFile call, including files rejected by the limit, so internal
     * ids are unique within this fragment but may skip values.
     */
    private int internalIdCounter;
    /**
     * True only while upload() is running its loop, which just starts requests; it says nothing
     * about replies that are still pending.
     */
    private boolean isuploading;

    public AddNewDepartmentFragment() {
    }

    public static AddNewDepartmentFragment newInstance(double latitude, double longitude) {
        AddNewDepartmentFragment fragment = new AddNewDepartmentFragment();
        Bundle args = new Bundle();
        args.putDouble(LATITUDE, latitude);
        args.putDouble(LONGITUDE, longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            latitude = getArguments().getDouble(LATITUDE);
            longitude = getArguments().getDouble(LONGITUDE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_new_department, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View view) {
        edtName = view.findViewById(R.id.edtName);
        edtDesc = view.findViewById(R.id.edtDesc);
        edtPhone = view.findViewById(R.id.edtPhone);
        edtAddress = view.findViewById(R.id.edtAddress);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        relAdd = view.findViewById(R.id.cell_add);
        rvAttachment = view.findViewById(R.id.rv_attachment);

        // Attachments are laid out as a single horizontal row.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvAttachment.setLayoutManager(layoutManager);
        adapter = new AddNewDepartmentFragment.FileAttachAdapter();
        rvAttachment.setAdapter(adapter);

        relAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAddAttachmentClicked();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays open until the service callback cancels it.
                MyProgressDialog.show(getContext(), "در حال ارسال اطلاعات ...");
                List<String> attachmentIds = new ArrayList<>();
                if (!files.isEmpty()) {
                    for (InternalFileModel internalFileModel : files) {
                        // Only files whose upload succeeded have a non-empty id; for example,
                        // three files of which two have finished give two ids. uploadId must not
                        // be null here, because length() is called on it.
                        if (internalFileModel.uploadId.length() > 0) {
                            attachmentIds.add(internalFileModel.uploadId);
                        }
                    }
                }
                // The argument order is name, description, address, phone, then the coordinate and
                // the ids.
                NewDepartmentInput newDepartmentInput = new NewDepartmentInput(edtName.getText().toString(),
                        edtDesc.getText().toString(), edtAddress.getText().toString(), edtPhone.getText().toString(),
                        latitude, longitude, attachmentIds);
                ApiServices.getShared().addNewDepartment(getContext(),
                        Volley.newRequestQueue(getContext()), new ApiServices.OnAddNewDepartmentReceived() {
                            @Override
                            public void onRecieve(ErrorModel errorModel, String result) {
                                // The progress dialog is closed before either outcome is shown.
                                MyProgressDialog.cancel();
                                // On error the sheet stays open with the entered data and the
                                // service's message is shown.
                                if (errorModel != null) {
                                    new NotifDialog(getContext()).setType(NotifDialog.ERROR).setMessage(errorModel.getMessage()).show();
                                } else {
                                    // On success the sheet closes, and a six-second notice
                                    // replaces it.
                                    AddNewDepartmentFragment.this.dismiss();
                                    new NotifDialog(getContext()).setType(NotifDialog.SUCCESS).setDuration(6000).setMessage(
                                            "مکان شما با موفقیت افزوده شد و پس از بررسی و تایید روی نقشه نمایش داده خواهد شد").show();
                                }
                            }
                        }, newDepartmentInput);
            }
        });
        // This runs after every field is bound because the reply writes into edtAddress.
        getNeshanGeoReverse();
    }


    /**
     * get address name from latitude and longitude
     */
    private void getNeshanGeoReverse() {
        // It uses the coordinate from the fragment arguments, so with no arguments it looks up
        // 0,0.
        LatLng location = new LatLng(latitude, longitude);
        NeshanGeoReverse neshanGeoReverse = new NeshanGeoReverse.Builder("YOUR_NESHAN_API_KEY", location)
                .build();
        neshanGeoReverse.call(new Callback<NeshanGeoReverseResult>() {
            @Override
            public void onResponse(Call<NeshanGeoReverseResult> call, Response<NeshanGeoReverseResult> response) {
                if (response.isSuccessful()) {
                    try {
                        NeshanGeoReverseResult result = response.body();
                        // A null body throws here, and the catch below prints it, leaving the
                        // address field as it was.
                        if (result.getFormattedAddress() != null) {
                            edtAddress.setText(NumberHelper.toPersian(result.getFormattedAddress()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<NeshanGeoReverseResult> call, Throwable t) {
                // On failure the error is only logged, and the address field stays empty for the
                // user to fill in.
                Log.d("Neshan_ddebug", "onFailure: " + t.getMessage());
            }
        });


    }


    private void upload() {
        isuploading = true;
        Log.i("==>", "upload: files size: " + files.size());
        // The Google Maps LatLng is written out in full to keep it apart from the imported Neshan
        // LatLng.
        com.google.android.gms.maps.model.LatLng latLng = null;
        // The device location is sent only when location is enabled; otherwise both coordinates go
        // as null.
        if (LocationUtils.checkLocationEnabled(getContext()))
            latLng = LocationUtils.getCurrentLocation(getContext());
        for (int i = 0; i < files.size(); i++) {
            // Already-started files are skipped, so each call from addFile sends only files not
            // yet started.
            if (files.get(i).isUploadStarted)
                continue;
            // A model without a File is skipped without being marked, so a later call will try it
            // again.
            if (files.get(i).getFile() == null) {
                continue;
            }
            files.get(i).isUploadStarted = true;
            // The callbacks find this file in the list when the reply arrives: a removal before it
            // shifts the list.
            InternalFileModel file = files.get(i);
            ApiServices.getShared().attachmentDepartmentSubmit(getContext(), Volley.newRequestQueue(getContext()),
                    new ApiServices.BasicOnResponseListener() {
                @Override
                public void OnResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success means the Description field equals "Succeed"; the id then comes
                        // from resultvalue.AttachmentId.
                        if (jsonObject.getString("Description").equals("Succeed")) {
                            Log.i("==>", "onResponse: upload Success !!");
                            JSONObject resultValueObject = jsonObject.getJSONObject("resultvalue");
                            String attachmentId=resultValueObject.getString("AttachmentId");
                            new NotifDialog(getContext()).setType(NotifDialog.SUCCESS).setMessage("آپلود با موفقیت انجام شد").show();

                            file.isUploadEnded = true;
                            file.uploadId = attachmentId;
                            // The rows are refreshed so the finished state and id of this file
                            // appear.
                            rvAttachment.getAdapter().notifyDataSetChanged();
                            // A file the user removed meanwhile has no row to scroll to.
                            if (files.contains(file))
                                rvAttachment.smoothScrollToPosition(files.indexOf(file));
                        } else {
                            // indexOf returns -1 if the user already removed the file, and
                            // removeFile ignores that.
                            removeFile(files.indexOf(file));
                            new NotifDialog(getContext()).setType(NotifDialog.ERROR).setMessage(jsonObject.getString("Description")).show();
                        }
                    } catch (Exception ex) {
                        // Invalid JSON or a missing key also drops the file from the list.
                        removeFile(files.indexOf(file));
                        new NotifDialog(getContext()).setType(NotifDialog.ERROR).setMessage("خطایی رخ داده است!").show();
                    }
                }

                @Override
                public void OnFail(Exception ex) {
                    removeFile(files.indexOf(file));
                    new NotifDialog(getContext()).setType(NotifDialog.ERROR).setMessage("خطا در بارگذاری پیوست!").show();
                }
            }, file.getFile(), latLng != null ? String.valueOf(latLng.latitude) : null, latLng != null ? String.valueOf(latLng.longitude) : null);
        }
        // Cleared once every request has been started, while replies may still be on their way.
        isuploading = false;
    }

    /**
     * Gives the model the next internal id, adds it if there is room, and starts uploading it at
     * once unless upload() is already running its loop.
     */
    public void addFile(InternalFileModel fileModel) {
        fileModel.setInternalId(internalIdCounter);
        internalIdCounter++;
        // A file past the limit is dropped with no message.
        if (files.size() < FILE_LIMIT) {
            files.add(fileModel);
            if (adapter != null) adapter.notifyDataSetChanged();
            if (!isuploading) {
                upload();
            }
        }
        // The add cell is shown only while fewer than FILE_LIMIT files are held.
        if (files.size() == FILE_LIMIT)
            relAdd.setVisibility(View.GONE);
        else
            relAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Out-of-range positions are ignored, e.g. -1 for a file the user removed before its upload
     * ended.
     */
    public void removeFile(int position) {
        if (position >= 0 && position < files.size()) {
            files.remove(position);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // Visibility is worked out again even when the position was ignored and nothing was
        // removed.
        if (files.size() == FILE_LIMIT)
            relAdd.setVisibility(View.GONE);
        else
            relAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the service to delete this file's uploaded attachment, and removes the file locally
     * only when IsValidResult is true; otherwise the file stays and the service's Description is
     * shown.
     */
    private void deleteAttachment(int pos) {
        // The row is found again when the service answers: the list may have changed meanwhile.
        InternalFileModel file = files.get(pos);
        RequestQueue queue = Volley.newRequestQueue(getContext());
        // A fresh Volley queue is made for each call, as in upload and submit.
        ApiServices.getShared().attachmentDeleteDepartment(getContext(), queue, new ApiServices.BasicOnResponseListener() {
            @Override
            public void OnResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A false result leaves the file in the list so the user can try again.
                    if (jsonObject.getBoolean("IsValidResult")) {
                        removeFile(files.indexOf(file));
                        new NotifDialog(getContext()).setType(NotifDialog.SUCCESS).setMessage(jsonObject.getString("Description")).show();

                    } else {
                        new NotifDialog(getContext()).setType(NotifDialog.ERROR).setMessage(jsonObject.getString("Description")).show();
                    }
                } catch (Exception e) {
                    Log.i("==>", "onResponse: " + e.getMessage());
                }
            }

            // A network failure leaves the file listed and shows no message.
            @Override
            public void OnFail(Exception ex) {

            }
        }, Integer.parseInt(file.uploadId));
    }

    public void setListener(DialoAddCookie.DialofAddAttachmentCallback listener) {
        this.listener = listener;
    }

    /**
     * Connects the shared adapter to this fragment's files list and sends remove taps back to this
     * fragment.
     */
    public class FileAttachAdapter extends ir.zalnetia.citizenqazvin.Adapters.FileAttachAdapter {

        public FileAttachAdapter() {
            super(getContext(), files);
            setOnRemoveAttachListener(position -> {
                // A non-empty uploadId means the file reached the server, so it must be deleted
                // there before being removed from the list.
                if (!files.get(position).uploadId.equals(""))
                    deleteAttachment(position);
                else
                    AddNewDepartmentFragment.this.removeFile(position);
            });
        }
    }

    public interface DialofAddAttachmentCallback {
        void onAddAttachmentClicked();

        void onAddCookiePricessEnded(CookieInsertResponseModel cookieInsertResponseModel);
    }
}
