/*
 * Shows a map where the user picks a request subject, sees existing requests of that subject as
 * markers around the map centre, and files a new request at the centre point. Location permission
 * is requested through Dexter. The fused provider then delivers a fix every second, and each fix
 * redraws one user marker; updates are removed in onPause and requested again in onResume.
 * Choosing a subject clears the map and loads places from ApiServices2. Tapping a place marker
 * opens an agree/decline dialog and then a comment form. Filing opens DialoAddCookie, whose
 * attachments arrive through the attach-type dialog's callback or through onActivityResult after
 * compression.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.carto.styles.AnimationStyle;
import com.carto.styles.AnimationStyleBuilder;
import com.carto.styles.AnimationType;
import com.carto.styles.MarkerStyle;
import com.carto.styles.MarkerStyleBuilder;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.Activities.picker.VideoPicker;
import ir.zalnetia.citizenqazvin.Adapters.SearchMapAdapter;
import ir.zalnetia.citizenqazvin.Entity.MyMediaType;
import ir.zalnetia.citizenqazvin.Model.CompressMediaResult;
import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.CookieLinkedModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.InternalFileModel;
import ir.zalnetia.citizenqazvin.Model.SubjectSuggestModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices2;
import ir.zalnetia.citizenqazvin.Network.NetErrorModel;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.CompressMediaAsync;
import ir.zalnetia.citizenqazvin.Utils.FileHandler;
import ir.zalnetia.citizenqazvin.Views.DialoAddAttachType;
import ir.zalnetia.citizenqazvin.Views.DialoAddCookie;
import ir.zalnetia.citizenqazvin.Views.DialogConfirmCookie;
import ir.zalnetia.citizenqazvin.Views.DialogSubjectList2;
import ir.zalnetia.citizenqazvin.Views.MyProgressDialog;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.neshan.common.model.LatLng;
import org.neshan.mapsdk.MapView;
import org.neshan.mapsdk.internal.utils.BitmapUtils;
import org.neshan.mapsdk.model.Marker;
import org.neshan.servicessdk.search.NeshanSearch;
import org.neshan.servicessdk.search.model.Item;
import org.neshan.servicessdk.search.model.NeshanSearchResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for the floating button, the confirm button and the subject
 * button; onClick dispatches by view id.
 */
public class CookieNeshanMapActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edtSearchMap;
    private EditText editSearch;
    private ImageView imgSearchMap;
    private RecyclerView rvSearchMapResult;
    private ProgressBar progressSearch;
    private PopupWindow window;
    /**
     * Request code passed to startResolutionForResult when location settings need changing;
     * onActivityResult matches on it.
     */
    final int REQUEST_CODE = 123;

    //region location var
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Built once in initLocation and reused for every request and removal, so
     * removeLocationUpdates in onPause finds the same callback that was registered.
     */
    private LocationCallback locationCallback;
    private SettingsClient settingsClient;

    /**
     * Both requests are built once in initLocation: locationRequest asks for high accuracy at
     * one-second intervals, and locationSettingsRequest wraps it for the settings check.
     */
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;

    /**
     * Set true when permission is granted and false when the user cancels the settings resolution.
     */
    private Boolean mRequestingLocationUpdates;
    private String lastUpdateTime;
    public static final int LOCATION_PERMISSION_CODE = 1234;
    /**
     * Holds the last choice made in DialogConfirmCookie (agree or decline); the comment form's
     * submit button sends it with the comment.
     */
    private boolean isAgreed;


    //endregion

    //region INTEGER CONSTANTS
    public static final int DOC_REQUEST = 333;

    // Interval in which you want to get locations
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

    // The fastest rate for active location updates. Updates will never be more frequent than this value.
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS;
    //endregion

    public static final String TAG = "Neshan_debug";
    /**
     * Latest fix from the location callback; stays null until the first fix, and the user marker
     * and focus button do nothing while it is null.
     */
    private Location userLocation;
    private MapView map;
    /**
     * The single user-position marker; addUserMarker removes it before adding its replacement.
     */
    private Marker marker;
    /**
     * Positions of place markers already handled, in the order they were processed; createMarkers
     * starts its loop at this list's size.
     */
    private List<LatLng> markerList = new ArrayList<>();
    private ImageView imgLocation;
    private AlertDialog.Builder gpsDialog;
    private ProgressDialog progressDialog;
    private AVLoadingIndicatorView progressBar;
    private FloatingActionButton floatingActionButton;
    /**
     * Kept as a field so onActivityResult and the attach callbacks can add files to the request
     * form that is currently open; it stays null until the first confirm.
     */
    private DialoAddCookie dialoAddCookie = null;
    /**
     * Created together with the activity and reused for every attachment pick; its dialog is
     * cancelled after each file is added.
     */
    DialoAddAttachType dialoAddAttachType = new DialoAddAttachType(this);
    /**
     * Initial camera target; handleSearchMap repeats the same coordinates as its search location.
     */
    private LatLng qazvinLatLang = new LatLng(36.269363, 50.003201);
    /**
     * Starts at 40% opacity and becomes fully opaque once a subject is chosen. It stays clickable
     * throughout, so onBtnConfirmClicked checks for a subject itself.
     */
    private Button btnConfirm;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    private ArrayList<SubjectSuggestModel> subjectList = new ArrayList<>();
    private LatLng selectedLatLng = null;
    /**
     * Id sent to the places request; it is replaced together with selectedSubject on every subject
     * selection.
     */
    private String selectedSubjectId = "0";
    private SubjectSuggestModel selectedSubject = null;
    private boolean isFirstTimeGetCenterOfMap = true;
    /**
     * Places of the current subject. A marker's description holds its index in this list, so the
     * list must only grow until the next subject switch clears it.
     */
    private List<CookieLinkedModel> placesReport = new ArrayList<>();
    private DialogSubjectList2 subjectDialog;
    private Button selectSubjectBtn;
    private SubjectSuggestModel preSelectedSubject = null;
    /**
     * Three quarters of the display height, passed to DialogSubjectList2.
     */
    private int screenHeight;
    private GoogleApiClient googleApiClient;
    private LinearLayout rootLayout;
    private SupportMapFragment mapFragment;
    private LocationManager locationManager;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookie_neshan_map);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Example: a 1920-pixel-high display gives 1920 - 480 = 1440.
        screenHeight = height - (height / 4);
        initViews();
        // Location clients and requests must exist before startReceivingLocationUpdates, because
        // its grant callback calls startLocationUpdates straight away.
        initLocation();
        startReceivingLocationUpdates();
    }

    @Override
    protected void onResume() {
        // Each resume re-checks location settings and re-requests updates, which pairs with the
        // removal in onPause. Until the permission is granted (Dexter's prompt open or denied)
        // nothing is requested; onPermissionGranted starts them.
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the request in onResume, so no fixes are delivered while the activity is
        // paused.
        stopLocationUpdates();
    }

    private void initViews() {
        progressSearch = findViewById(R.id.progressSearch);
        imgSearchMap = findViewById(R.id.imgSearchMap);
        edtSearchMap = findViewById(R.id.edtSearchMap);
        imgBack = findViewById(R.id.imgBack);
        rootLayout = findViewById(R.id.drawer_layout);
        editSearch = findViewById(R.id.editSearch);
        imgLocation = findViewById(R.id.img_location);
        imgLocation.setOnClickListener(this);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar_cookie_map_activity);
        progressBar.setVisibility(View.GONE);
        btnConfirm = findViewById(R.id.btn_confirm);
        // Dimmed until a subject is selected in getSubjectsFromServer.
        btnConfirm.setAlpha(.4f);
        btnConfirm.setOnClickListener(this);

        selectSubjectBtn = findViewById(R.id.btn_select_subject_in_toolbar);
        selectSubjectBtn.setOnClickListener(this);

        //region init Map
        map = findViewById(R.id.map);
        // A request's marker carries its placesReport index as the description; the user marker has none.
        map.setOnMarkerClickListener(new MapView.OnMarkerClickListener() {
            @Override
            public void OnMarkerClicked(Marker clicked) {
                if (clicked.getDescription() != null)
                    showCommentDialog(Integer.parseInt(clicked.getDescription()));
            }
        });
        // Camera moves that throw are only logged, so the activity still opens with its default
        // view.
        try {
            map.moveCamera(qazvinLatLang, 0);
            map.setZoom(15f, 0.25f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //endregion
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgSearchMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon starts a search only for three or more characters; for example, "ab" is
                // ignored.
                if (edtSearchMap.getText().length() > 2)
                    handleSearchMap();
            }
        });

        edtSearchMap.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returning true consumes the keyboard's search action; any other action falls
                // through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handleSearchMap();
                    handled = true;
                }
                return handled;
            }
        });

    }

    private void handleSearchMap() {
        // Swaps the search icon for the spinner until either the response or the failure callback
        // restores it.
        searchButton(true);
        new NeshanSearch.Builder("YOUR_NESHAN_API_KEY")
                .setLocation(new LatLng(36.269363, 50.003201))
                .setTerm(edtSearchMap.getText().toString())
                .build()
                .call(new Callback<NeshanSearchResult>() {
                    @Override
                    public void onResponse(Call<NeshanSearchResult> call, Response<NeshanSearchResult> response) {
                        // An unsuccessful response only restores the icon; no popup is shown.
                        searchButton(false);

                        if (response.isSuccessful()) {
                            NeshanSearchResult result = response.body();
                            // Any exception while building the popup, for example a null body, is
                            // logged and the popup is skipped.
                            try {

                                View popupView = getLayoutInflater().inflate(R.layout.search_map_results_layout, null);
                                rvSearchMapResult = popupView.findViewById(R.id.rvSearchMapResult);
                                rvSearchMapResult.setLayoutManager(new LinearLayoutManager(CookieNeshanMapActivity.this));
                                // The popup is as wide as the search field and takes focus, so it
                                // closes when the user taps outside it.
                                window = new PopupWindow(popupView, edtSearchMap.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                Drawable drawable = ContextCompat.getDrawable(CookieNeshanMapActivity.this, R.drawable.bg_card);
                                window.setBackgroundDrawable(drawable);
                                window.setElevation(10);
                                SearchMapAdapter mapAdapter = new SearchMapAdapter(result.getItems(), CookieNeshanMapActivity.this);
                                rvSearchMapResult.setAdapter(mapAdapter);
                                mapAdapter.setOnItemSelectListener(new SearchMapAdapter.OnItemSelectListener() {

                                    @Override
                                    public void onSelected(Item item) {
                                        // Choosing a result closes the popup and centres the map
                                        // on the item at zoom 16.
                                        window.dismiss();
                                        LatLng latLng = new LatLng(item.getLocation().getLatitude(), item.getLocation().getLongitude());
                                        map.moveCamera(latLng, 0);
                                        map.setZoom(16f, 0.25f);
                                    }
                                });
                                if (window.isShowing()) {
                                    window.update();
                                } else {
                                    window.showAsDropDown(edtSearchMap, 0, 0, Gravity.RIGHT);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<NeshanSearchResult> call, Throwable t) {
                        searchButton(false);
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }
                });

    }

    private void initLocation() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

        // Define a LocationCallback. This is where you can define what should happen when we receive new location events.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest fix of the batch is kept; the time is formatted with the default
                // locale's time format.
                userLocation = locationResult.getLastLocation();
                lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                onLocationChange();

            }
        };
        mRequestingLocationUpdates = false;

        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    /**
     * Starts the location updates with the FusedLocationApi.
     */
    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");
                        // Fixes are delivered on the looper of the thread running this listener,
                        // the main thread here, because the listener is bound to the activity.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        // Redraws the user marker from the last stored fix at once, without
                        // waiting for the next update.
                        onLocationChange();

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Assumes every settings failure is an ApiException; the status code
                        // decides whether the user can be prompted.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " + "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog to change the settings; the user's
                                    // answer arrives in onActivityResult under REQUEST_CODE.
                                    rae.startResolutionForResult(CookieNeshanMapActivity.this, REQUEST_CODE);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                        }

                        // Runs on every failure path, so a previously stored fix is still drawn
                        // even when updates cannot start.
                        onLocationChange();
                    }
                });
    }

    public void stopLocationUpdates() {
        // Removal is asynchronous; completion is only logged.
        fusedLocationClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.i(TAG, "onComplete: Location updates stopped!");
                    }
                });
    }

    public void startReceivingLocationUpdates() {
        // Requesting ACCESS_FINE_LOCATION using Dexter library
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Updates start only from this grant path or from onResume; a denial
                        // leaves the map without a user marker.
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        response.isPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing a rationale, so the system prompt
                        // appears directly.
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the app details settings screen at this package by its fixed name.
        Uri uri = Uri.fromParts("package", "ir.zalnetia.citizenqazvin", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CompressMediaAsync compressMediaAsync;
        // A request code can match this switch and also one of the ifs below; each block is
        // checked independently.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.e(TAG, "User agreed to make required location settings changes.");

                        // Nothing to do. startLocationupdates() gets called in onResume again.
                        break;
                    case RESULT_CANCELED:
                        Log.e(TAG, "User chose not to make required location settings changes.");
                        // Updates are not retried here; the next onResume runs the settings check
                        // again.
                        mRequestingLocationUpdates = false;
                        break;
                }
                break;
        }


        // A camera result is compressed as an image first, and only the compressed output file is
        // attached. The wait dialog stays open until compression completes.
        if (requestCode == DialoAddAttachType.CAMERA_REQUEST && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                Log.i(TAG, "onActivityResultForImage: " + uri);
                // A capture taken while no request form is open is ignored.
                if (dialoAddCookie != null && uri != null) {

                    MyProgressDialog.show(CookieNeshanMapActivity.this, "لطفا صبر کنید ...");
                    compressMediaAsync = new CompressMediaAsync(CookieNeshanMapActivity.this, uri, MyMediaType.IMAGE);
                    compressMediaAsync.setListener(new CompressMediaAsync.CompressMediaListener() {
                        @Override
                        public void onComplete(CompressMediaResult result) {
                            MyProgressDialog.cancel();

                            dialoAddCookie.addFile(new InternalFileModel(new File(result.getOutputPath()), InternalFileModel.FileType.image));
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
        if (requestCode == VideoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                // The video picker returns paths in an extra list; only the first path is used,
                // and an empty path is ignored.
                ArrayList<String> dataList = data.getStringArrayListExtra("EXTRA_VIDEO_PATH");
                String result = dataList.get(0);


                if (!result.equals("") && dialoAddCookie != null) {
                    MyProgressDialog.show(CookieNeshanMapActivity.this, "لطفا صبر کنید ...");
                    // The picked path is turned into a file Uri so it can be compressed as a video
                    // in the same way as camera images.
                    compressMediaAsync = new CompressMediaAsync(CookieNeshanMapActivity.this, Uri.fromFile(new File(result)), MyMediaType.VIDEO);
                    compressMediaAsync.setListener(new CompressMediaAsync.CompressMediaListener() {
                        @Override
                        public void onComplete(CompressMediaResult result) {
                            Log.i("==>", "onComplete: " + result.isComressionSuccessfull());
                            MyProgressDialog.cancel();
                            dialoAddCookie.addFile(new InternalFileModel(new File(result.getOutputPath()), InternalFileModel.FileType.video));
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
        if (requestCode == DOC_REQUEST && resultCode == RESULT_OK) {
            try {
                // FileHandler resolves the picked document Uri to a File; an IOException is logged
                // and nothing is attached.
                File file = FileHandler.from(CookieNeshanMapActivity.this, data.getData());
                Log.i("==>", "onActivityResult: " + file.getAbsolutePath());

                dialoAddCookie.addFile(new InternalFileModel(file, InternalFileModel.FileType.document));
                dialoAddAttachType.dialog.cancel();


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private void onLocationChange() {
        if (userLocation != null) {
            LatLng currentLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            addUserMarker(currentLatLng);
        }


    }

    /**
     * Replaces rather than adds, so at most one user marker is tracked at a time.
     */
    private void addUserMarker(LatLng pos) {

        if (marker != null) {
            map.removeMarker(marker);
        }

        MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
        // The user marker is drawn at size 30 from ic_marker, smaller than the size-100 place
        // markers.
        markStCr.setSize(30f);
        markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker)));
        MarkerStyle markSt = markStCr.buildStyle();

        marker = new Marker(pos, markSt);

        map.addMarker(marker);
    }

    public void focusOnUserLocation(View view) {
        if (userLocation != null) {
            LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            map.moveCamera(userLatLng, 0);
            map.setZoom(16f, 0.25f);
        }
    }

    private void createMarkers() {
        if (placesReport.size() > 0) {
            // Starts at markerList.size(), so only entries appended since the last call are
            // processed. Example: with 5 places already marked and 3 new ones appended, i runs
            // from 5 to 7.
            for (int i = markerList.size(); i < placesReport.size(); i++) {
                LatLng latLang = new LatLng(Double.parseDouble(placesReport.get(i).getLatitude()), Double.parseDouble(placesReport.get(i).getLongitude()));
                // isMarkerExist also records the position, so a second place at exactly the same
                // coordinates gets no marker of its own.
                if (!isMarkerExist(latLang)) {
                    Marker mMarker = createMarker(latLang, i);
                    map.addMarker(mMarker);
                    mMarker.setTitle(placesReport.get(i).getAddress());
                    // The index stored here is what the marker click listener parses to find the
                    // place.
                    mMarker.setDescription(String.valueOf(i));
                }
            }
        }
        // Hides the loading indicator shown by getPlacesBasedOnSubject once processing ends,
        // including when the list was empty.
        progressBar.setVisibility(View.GONE);
    }

    private void showCommentDialog(final int placeIndex) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The confirm dialog is created for the clicked place's id; the comment form
                    // is only shown from its agree or decline callbacks below.
                    final DialogConfirmCookie dialogConfirmCookie = new DialogConfirmCookie(CookieNeshanMapActivity.this, placesReport.get(placeIndex).getCookieId());
                    final View view = getLayoutInflater().inflate(R.layout.comment_confirm_dialog, null);
                    final AlertDialog dialog = new AlertDialog.Builder(CookieNeshanMapActivity.this)
                            .setView(view)
                            .create();
                    final EditText edtComment = view.findViewById(R.id.edtComment);
                    final AppCompatButton btnSubmit = view.findViewById(R.id.btnSubmit);

                    try {
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyProgressDialog.show(CookieNeshanMapActivity.this, "در حال ارسال اطلاعات ...");
                                // Sends the isAgreed value set by whichever confirm button was
                                // pressed, together with the comment text and the place's id.
                                ApiServices2.getShared().confirmCookie(CookieNeshanMapActivity.this, Volley.newRequestQueue(CookieNeshanMapActivity.this), isAgreed, placesReport.get(placeIndex).getCookieId(), edtComment.getText().toString(), new ApiServices2.OnConfirmResponseReceived() {
                                    @Override
                                    public void onReceived(String message, NetErrorModel netErrorModel) {
                                        MyProgressDialog.cancel();
                                        dialog.dismiss();
                                        dialogConfirmCookie.endProcess();
                                        // On error the server message is shown as info. On success
                                        // the place is marked as commented and a success message
                                        // is shown.
                                        if (netErrorModel != null) {
                                            new NotifDialog(CookieNeshanMapActivity.this).setMessage(netErrorModel.getMessage()).setType(NotifDialog.INFO).show();
                                        } else {
                                            placesReport.get(placeIndex).setCommentSubmit(true);
                                            new NotifDialog(CookieNeshanMapActivity.this).setMessage(message).setType(NotifDialog.SUCCESS).show();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "run: " + e.getMessage() + " / " + dialog);

                    }
                    // Both choices open the same comment form and differ only in the isAgreed
                    // value sent with it.
                    dialogConfirmCookie.callBack = new DialogConfirmCookie.OnConfirmCookieDialogClick() {
                        @Override
                        public void onAgreeClick() {
                            isAgreed = true;
                            dialog.show();

                        }

                        @Override
                        public void onDeclineClick() {

                            isAgreed = false;
                            dialog.show();

                        }

                    };
                    dialogConfirmCookie.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "OnMarkerClicked: " + e.getMessage());
        }
    }

    /**
     * The marker fades in and out over 0.5 with a spring size animation, and uses the place's
     * group image as its bitmap at size 100.
     */
    private Marker createMarker(LatLng latLng, final int pos) {
        AnimationStyleBuilder animStCr = new AnimationStyleBuilder();
        animStCr.setFadeAnimationType(AnimationType.ANIMATION_TYPE_SMOOTHSTEP);
        animStCr.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
        animStCr.setPhaseInDuration(.5f);
        animStCr.setPhaseOutDuration(.5f);
        AnimationStyle animSt = animStCr.buildStyle();

        MarkerStyleBuilder markStCr = new MarkerStyleBuilder();
        markStCr.setSize(100f);
        markStCr.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(placesReport.get(pos).getSubjectGrIMG()));
        markStCr.setAnimationStyle(animSt);
        MarkerStyle markSt = markStCr.buildStyle();

        return new Marker(latLng, markSt);
    }


    /**
     * Compares coordinates with exact double equality. When no match is found, the position is
     * appended before returning false, so each call both checks and registers.
     */
    private boolean isMarkerExist(LatLng latLng) {
        for (LatLng pos : markerList) {
            if (latLng.getLongitude() == pos.getLongitude() && latLng.getLatitude() == pos.getLatitude()) {
                return true;
            }
        }
        markerList.add(latLng);
        return false;
    }

    /**
     * The camera target is the point under the screen centre; it is used as the new request's
     * location and as the centre of the places query.
     */
    private LatLng getCenterOfMap() {
        LatLng latLng = map.getCameraTargetPosition();
        Log.i("center_map", "getCenterOfMap: center: " + latLng.getLatitude() + " , " + latLng.getLongitude());

        return latLng;
    }

    private void onBtnConfirmClicked() {
        if (selectedSubject == null) {
            Snackbar.make(rootLayout, "ابتدا موضوع را انتخاب کنید ", Snackbar.LENGTH_SHORT).show();
        } else {
            // The centre is captured before the form is built, because DialoAddCookie receives
            // selectedLatLng when it is constructed.
            selectedLatLng = getCenterOfMap();
            showInsertCookieDialog();
        }


    }

    private void showSubjectDialog() {
        getSubjectsFromServer();

    }

    /**
     * Subjects are fetched again and a new list dialog is created each time the subject button is
     * pressed.
     */
    private void getSubjectsFromServer() {
        MyProgressDialog.show(CookieNeshanMapActivity.this, "چند لحظه صبر کنید ...");

        ApiServices2.getShared().getSubjectsSuggestion(CookieNeshanMapActivity.this, Volley.newRequestQueue(CookieNeshanMapActivity.this), new ApiServices2.OnGetSubjectSuggestionRecieved() {
            @Override
            public void onGetSubjectSuggestionRecieved(NetErrorModel netErrorModel, ArrayList<SubjectSuggestModel> subjects) {
                MyProgressDialog.cancel();

                // A null list, the error case, only closes the wait dialog.
                if (subjects != null) {
                    subjectList.clear();
                    subjectList.addAll(subjects);

                    subjectDialog = new DialogSubjectList2(CookieNeshanMapActivity.this, subjectList, screenHeight);
                    subjectDialog.setListener(new DialogSubjectList2.OnsubjectSelectedListener() {
                        @Override
                        public void onSubjectSelected(SubjectSuggestModel subject) {
                            selectedSubject = subject;
                            selectedSubjectId = subject.SubjectId;

                            btnConfirm.setAlpha(1f);
                            // Example: class "A", group "B" and name "C" give the button text "A -
                            // B - C".
                            String selectedTitle = String.format("%s - %s - %s", subject.SubjectClassName, subject.SubjectGroupName, subject.SubjectName);
                            selectSubjectBtn.setText(selectedTitle);
                            selectSubjectBtn.setCompoundDrawablePadding(8);

                            selectSubjectBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit, 0);

                            subjectDialog.cancel();
                            // Switching subject wipes every marker on the map, including the user
                            // marker, and empties markerList and placesReport. The next location
                            // update redraws the user marker; the new subject's places around the
                            // map centre are loaded and indexed from zero again.
                            map.clearMarkers();
                            markerList.clear();
                            placesReport.clear();
                            getPlacesBasedOnSubject(getCenterOfMap(), selectedSubjectId);
                        }
                    });
                    if (!subjectDialog.isShown()) {
                        subjectDialog.show();
                    }
                }
            }
        });

    }

    /**
     * Shows the loading indicator; createMarkers or the empty branch hides it again.
     */
    private void getPlacesBasedOnSubject(final LatLng latLng, final String subjectId) {
        progressBar.setVisibility(View.VISIBLE);


        ApiServices2.getShared().getPlacesFromServer(CookieNeshanMapActivity.this, Volley.newRequestQueue(CookieNeshanMapActivity.this), latLng, subjectId, new ApiServices2.OnPlacesReceived() {
            @Override
            public void onPlacesReceived(List<CookieLinkedModel> models, ErrorModel error) {
                if (error != null)
                    Toast.makeText(CookieNeshanMapActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                else {
                    Log.i("==>", "onPlacesReceived: " + models.size());

                    if (models.size() > 0) {
                        if (placesReport == null) {
                            placesReport = new ArrayList<>();
                        }
                        // New places are appended after existing ones, which keeps the indices
                        // that earlier markers carry as descriptions valid.
                        placesReport.addAll(models);
                        createMarkers();
                    } else if (models.size() == 0) {
                progressBar.setVisibility(View.GONE);
            }
                }
            }
        });
    }

    private void showInsertCookieDialog() {
        // The form gets the centre point and subject chosen at confirm time; the stored reference
        // lets later attachments be added to it.
        dialoAddCookie = new DialoAddCookie(CookieNeshanMapActivity.this, selectedLatLng, selectedSubject, 0);
        dialoAddCookie.setListener(new DialoAddCookie.DialofAddAttachmentCallback() {
            @Override
            public void onAddAttachmentClicked() {
                showAddAttachDialog();
            }

            @Override
            public void onAddCookiePricessEnded(CookieInsertResponseModel model) {
                // After a successful insert the tracking dialog shows the returned tracking
                // number.
                showCookieTrackingDialog(model);
            }
        });
        dialoAddCookie.show();


    }

    private void showCookieTrackingDialog(final CookieInsertResponseModel model) {
        View dialog_view = LayoutInflater.from(CookieNeshanMapActivity.this).inflate(R.layout.dialog_cookie_insert_successfully, null);
        final AlertDialog trackingDialog = new AlertDialog.Builder(CookieNeshanMapActivity.this).create();
        Button btnCancel = dialog_view.findViewById(R.id.btn_cancel);
        Button btnCopy = dialog_view.findViewById(R.id.btn_copy);
        TextView tvContent = dialog_view.findViewById(R.id.tvContent);

        trackingDialog.setView(dialog_view);
        trackingDialog.show();
        // The dialog is already shown before the text is set; the tracking number is appended to a
        // fixed message.
        tvContent.setText("پیام شما با موفقت ثبت شد\n کد پیگیری: " + model.getCookieTrackingNo());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackingDialog.dismiss();
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies only the tracking number as plain text, then confirms the copy and closes
                // the dialog.
                ClipData clip = ClipData.newPlainText("کد پیگیری", "" + model.getCookieTrackingNo());
                clipboard.setPrimaryClip(clip);
                new NotifDialog(CookieNeshanMapActivity.this).setMessage("کد پیگیری کپی شد").setType(NotifDialog.SUCCESS).show();
                trackingDialog.cancel();
            }
        });


    }


    private void showAddAttachDialog() {
        // Sound recordings return through this callback with a file path. Other attachment types
        // return through onActivityResult, which also adds the file to dialoAddCookie and closes
        // this dialog.
        dialoAddAttachType.setListener(new DialoAddAttachType.DialofAddAttachmentCallback() {
            @Override
            public void onRecordFinished(String filePath) {
                dialoAddCookie.addFile(new InternalFileModel(new File(filePath), InternalFileModel.FileType.sound));
                dialoAddAttachType.dialog.cancel();

            }
        });
        dialoAddAttachType.show();


    }

    /**
     * Exactly one of the icon and the spinner is visible at a time.
     */
    private void searchButton(boolean isLoading) {
        if (isLoading) {
            imgSearchMap.setVisibility(View.GONE);
            progressSearch.setVisibility(View.VISIBLE);
        } else {
            progressSearch.setVisibility(View.GONE);
            imgSearchMap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Views without a matching case are ignored.
        switch (view.getId()) {
            case R.id.floatingActionButton:
                focusOnUserLocation(view);
                break;
            case R.id.btn_confirm:
                onBtnConfirmClicked();
                break;
            case R.id.btn_select_subject_in_toolbar:
                showSubjectDialog();
                break;

        }
    }
}
