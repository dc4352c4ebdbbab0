/*
 * Shows one department's details in a bottom sheet. onCreate reads the serialized department from
 * the "depObj" argument, onCreateView inflates the layout, and initViews fills the texts, wires
 * the clicks and starts the image request. The department and the Volley queue are the state these
 * methods share; the queue exists only once retrieveImageSliderData runs, and onDestroy cancels
 * and stops it. Tapping a phone number opens the dialer with the shown text, and tapping the
 * direction text hands the department's coordinates to NavigationApi. The image slider and the
 * description block are made visible only when there is data for them.
 */
package ir.zalnetia.citizenqazvin.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import ir.zalnetia.citizenqazvin.Adapters.SliderAdapter;
import ir.zalnetia.citizenqazvin.Model.AttachmentInfoModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.OutOfRangeDepartment;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NavigationApi;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;
import ir.zalnetia.citizenqazvin.Views.MyViewPager;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.util.List;

/**
 * The fragment is its own click listener for both phone numbers; onClick tells them apart by view
 * id.
 */
public class PlaceDetailDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private OutOfRangeDepartment department;
    private TextView txtDepName,txtDepPhone1,txtDepPhone2,txtDepAddress,txtDepDesc,txtDirection;
    private LinearLayout linDepDesc,sliderLayout;
    private TabLayout indicator;
    private MyViewPager viewPager;
    private ProgressBar progressBar;
    /**
     * Stays null until retrieveImageSliderData runs, which is why onDestroy checks it before
     * cancelling.
     */
    private RequestQueue queue;
    /**
     * The framework recreates fragments through this no-argument constructor, so data must come in
     * through the arguments bundle.
     */
    public PlaceDetailDialogFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key "depObj" must match the one the caller puts in the bundle; a different
        // serializable type stored there fails the cast with ClassCastException.
        if (getArguments() != null) {
            // The department stays null when there are no arguments. The view code then leaves
            // every field blank and asks for no images.
            department = (OutOfRangeDepartment)getArguments().getSerializable("depObj");
        }
    }

    @Override
    public void onDestroy() {
        // A sheet closed before its images arrive drops their request, so the callback never runs detached.
        if (queue != null) {
            // A filter that accepts every request cancels them all, whatever their tag; stop()
            // then halts the queue's dispatcher threads.
            queue.cancelAll(request -> true);
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_place_detail_dialog, container, false);
        // Widgets are looked up and filled here, so initViews must run after inflation and before
        // the view is returned.
        initViews(view);
        return view;
    }


    /**
     * All widgets are bound before anything else, because both the text setup and the image
     * callback use them. The request starts before the texts are set, but Volley delivers its
     * callback later on the main thread, after this method has returned.
     */
    private void initViews(View view){
        txtDepName = view.findViewById(R.id.txtDepName);
        txtDepAddress = view.findViewById(R.id.txtDepAddress);
        txtDirection = view.findViewById(R.id.txtDirection);
        txtDepPhone2 = view.findViewById(R.id.txtDepPhone2);
        txtDepPhone1 = view.findViewById(R.id.txtDepPhone1);
        linDepDesc = view.findViewById(R.id.linDepDesc);
        txtDepDesc = view.findViewById(R.id.txtDepDesc);
        sliderLayout = view.findViewById(R.id.sliderLayout);
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewPager);
        progressBar = view.findViewById(R.id.progressBar);

        // Without a department there are no images to ask for.
        if (department != null)
            retrieveImageSliderData();
        else
            progressBar.setVisibility(View.GONE);

        if (department != null){
            // Any exception while filling the texts is printed and swallowed. A throw at phone 1,
            // for example, leaves phone 2 and the description unset, while the sheet still opens.
            try{
                txtDepName.setText(NumberHelper.toPersian(department.getDepartmentName()));
                txtDepAddress.setText(NumberHelper.toPersian(department.getDepartmentAddress()));
                txtDepPhone1.setText(NumberHelper.toPersian(department.getDepartmentPhoneNumber1()));
                // Listeners are set only when there is a department, so with no arguments tapping
                // the numbers does nothing.
                txtDepPhone1.setOnClickListener(this);
                txtDepPhone2.setText(NumberHelper.toPersian(department.getDepartmentPhoneNumber2()));
                txtDepPhone2.setOnClickListener(this);
                // A null or empty description leaves linDepDesc with the visibility the layout
                // gives it; only non-empty text makes it visible.
                if (department.getDepartmentDesc() != null && !department.getDepartmentDesc().equals("")){
                    linDepDesc.setVisibility(View.VISIBLE);
                    txtDepDesc.setText(NumberHelper.toPersian(department.getDepartmentDesc()));
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            txtDirection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Latitude and longitude are kept as strings and parsed on each tap. A
                    // non-numeric value throws NumberFormatException here, and a null one throws
                    // NullPointerException.
                    LatLng startLoc = new LatLng(Double.parseDouble(department.getLatitude()),Double.parseDouble(department.getLongitude()));
                    NavigationApi.start(getContext(),startLoc); // استارت كلاس مسيريابي
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // The number dialed is the displayed text, which is what toPersian returned, not the raw
        // model value. Empty text skips the intent.
        if (v.getId() == R.id.txtDepPhone1){
            String phone1 = txtDepPhone1.getText().toString();
            if(!phone1.equals("")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel: " + phone1));
                startActivity(intent);
            }
        }

        // This is a second if rather than an else, but the two ids differ, so at most one branch
        // runs per click.
        if (v.getId() == R.id.txtDepPhone2){
            String phone2 = txtDepPhone2.getText().toString();
            if(!phone2.equals("")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel: " + phone2));
                startActivity(intent);
            }
        }

    }



    /**
     * Needs a non-null department and an attached context; initViews calls it only when the
     * department is set.
     */
    private void retrieveImageSliderData(){
        // The sheet's one request queue; the callback touches views and getContext(), so its request
        // is cancelled when the sheet is destroyed (onDestroy).
        queue = Volley.newRequestQueue(getContext());
        ApiServices.getShared().getDepartmentImages(getContext(), queue, new ApiServices.OnDepartmentImagesReceived() {
            @Override
            public void onRecieve(ErrorModel error, List<AttachmentInfoModel> list) {
                // The spinner is hidden first, on success and on failure alike.
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    // On error an error notice is shown. The slider stays hidden.
                    new NotifDialog(getContext())
                            .setMessage(error.getMessage())
                            .setType(NotifDialog.ERROR).show();
                } else {
                    // An empty list leaves the slider hidden and shows no message. list is used
                    // without a null check, so the callback relies on receiving a list whenever
                    // error is null.
                    if (!list.isEmpty()) {
                        sliderLayout.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(new SliderAdapter(getContext(),list));
                        // The true argument makes the indicator refresh its tabs when the pager's
                        // adapter changes.
                        indicator.setupWithViewPager(viewPager, true);
                        viewPager.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        },department.getDepartmentId());
    }



}
