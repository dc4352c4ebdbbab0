/*
 * Shows the splash screen and decides where the app goes next. On start it either registers the
 * device as a guest, when no user key is stored, or fetches the general config and checks the
 * server's latest app version. Most paths end by posting a delayed call to runTheApp on the shared
 * handler, which picks the next activity from the stored user and finishes this one. A newer
 * version shows a non-cancelable dialog before continuing, and onDestroy clears callbacks still
 * pending on the current handler.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.AppVersionModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Model.GeneralConfigModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.io.File;
import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {
    VideoView videoView;
    private ImageView imgLogo;
    /**
     * Shared by all delayed navigation steps. Several paths replace it with a new Handler before
     * posting, and the touch listener and onDestroy cancel through whichever instance it holds at
     * that moment.
     */
    private Handler handler = new Handler();
    private ImageView imgFooter;
    /**
     * Holds manufacturer, model, release string and a field name from Build.VERSION_CODES once
     * onCreate has run, and is empty until then. It is public and static, so it can be read
     * without a reference to this activity.
     */
    public static String DEVICE_KEY = "";
    private BroadcastReceiver onComplete;
    private RelativeLayout rootLayout;
    private DownloadManager manager;
    private AlertDialog updateVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Log.d("heyhey", "onCreate");
        // An empty stored user key means the device was never registered, so registration runs
        // first and fetches the config itself on success. Otherwise the config fetch and the
        // version check start together.
        if(SpHandler.get(this).getUserKey().equals( "")){
            registerGurst();
        }else{
            getgeneralconfig();
            checkAppVersion();
        }
        rootLayout = findViewById(R.id.rootLayout);
        imgLogo = findViewById(R.id.imgLogo);
        imgFooter = findViewById(R.id.imgFooter);
        initImages();

        // The last part indexes the public fields of Build.VERSION_CODES by SDK_INT and takes that
        // field's name. For example, SDK_INT 30 uses element 30 of the array that getFields
        // returns.
        DEVICE_KEY = Build.MANUFACTURER
                + " " + Build.MODEL + " " + Build.VERSION.RELEASE
                + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
    }
    /**
     * Asks the server for the latest version list and acts on the first entry only. Every branch
     * except the update dialog schedules runTheApp after a short delay.
     */
    private void checkAppVersion() {
        ApiServices.getShared().getLatestAppVersion(this, Volley.newRequestQueue(this), new ApiServices.OnAppVersionReceived() {
            @Override
            public void onReceive(List<AppVersionModel> list) {
                // With no version entries from the server, it continues after 2 seconds and offers
                // no tap to skip.
                if (list.isEmpty()) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootLayout.setOnTouchListener(null);
                            runTheApp();
                        }
                    }, 2000);
                } else {
                    try {
                        AppVersionModel newVersion = list.get(0);
                        // compare the server's latest version against this build
                        if (newVersion.getVersionCode() != null){
                            // Reached only when the server sends a version code. It is compared as
                            // an integer against the constant 2, so a code of "3" opens the update
                            // dialog and "2" or lower continues. A non-numeric code makes parseInt
                            // throw, and the catch below goes on to the app as well.
                            if (2 < Integer.parseInt(newVersion.getVersionCode())){
                                showNewVersionDialog(newVersion);
                            } else {
                                handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootLayout.setOnTouchListener(null);
                                        runTheApp();
                                    }
                                }, 1000);
                            }
                        }
                        else if (!"1.0.3".equals(newVersion.getVersionName())) {
                            showNewVersionDialog(newVersion);
                        } else {

                            // Tapping the screen skips the remaining wait. Clearing the handler's
                            // callbacks first keeps the posted Runnable from starting runTheApp a
                            // second time.
                            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (handler != null) {
                                        handler.removeCallbacksAndMessages(null);
                                    }
                                    rootLayout.setOnTouchListener(null);
                                    runTheApp();
                                    return true;
                                }
                            });
                            // When the version matches, it waits 1 second unless the user taps
                            // first. The Runnable also removes the touch listener before
                            // navigating, so a late tap cannot call runTheApp again.
                            handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rootLayout.setOnTouchListener(null);
                                    runTheApp();
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while reading the entry still moves on after 1 second,
                        // posted on the handler current at that time.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runTheApp();
                            }
                        }, 1000);
                    }
                }
            }
        });

    }

    private void showNewVersionDialog(AppVersionModel newVersion) {
        String fileURL = newVersion.getUrlDownload();
        String fileName = newVersion.getVersionName();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.update_app_dialog_layout, null);

        // Cancel is turned off, so the dialog closes only through the update or close buttons, and
        // each of them continues into the app.
        updateVersion = new AlertDialog.Builder(SplashScreenActivity.this)
                .setView(view)
                .create();
        updateVersion.setCanceledOnTouchOutside(false);
        updateVersion.setCancelable(false);
        TextView desc = view.findViewById(R.id.txtDesc);
        TextView txtUpdate = view.findViewById(R.id.txtUpdate);
        TextView txtClose = view.findViewById(R.id.txtClose);
        desc.setText(newVersion.getDescription());

        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download URL in whatever app handles ACTION_VIEW, dismisses the
                // dialog, and still continues into the app after 6 seconds.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newVersion.getUrlDownload()));
                startActivity(intent);
                updateVersion.dismiss();
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.setOnTouchListener(null);
                        runTheApp();
                    }
                }, 6000);
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVersion.dismiss();
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.setOnTouchListener(null);
                        runTheApp();
                    }
                }, 1000);
            }
        });
        updateVersion.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels navigation still queued on the current handler, so runTheApp does not start
        // activities after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initImages() {
        Glide.with(this).load(R.drawable.logo).into(imgLogo);
    }

    /**
     * Registers this device with its ANDROID_ID, its brand plus model, and its Android release
     * string.
     */
    private void registerGurst() {
        Log.d("heyhey", "registerGuest Starting ...");
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("heyhey", "the buildModel for registering user is: "+Build.BRAND+" "+Build.MODEL);
        Log.d("heyhey", "the Build.VERSION.SDK_INT for registering user is: "+Build.VERSION.RELEASE);

        ApiServices.getShared().RegisterGuest(this, Volley.newRequestQueue(this), new ApiServices.OnNewPasswordResponseRecieved() {
            @Override
            public void onNewPasswordResponseRecieved(ErrorModel error) {
                // On failure only an error notice is shown and nothing is scheduled, so the splash
                // stays open.
                if(error!=null){
                    new NotifDialog(SplashScreenActivity.this).setMessage("لطفا مجددا وارد برنامه شوید !").setType(NotifDialog.ERROR).show();
                }
                else{
                    // Saving the ANDROID_ID as the user key makes the next launch skip
                    // registration in onCreate. Config is then fetched and the app starts after 2
                    // seconds; the version check does not run on this path.
                    SpHandler.get(SplashScreenActivity.this).setUserKey(id);
                    Log.i("==>","citizen registered successfully !!");
                    getgeneralconfig();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runTheApp();
                        }
                    }, 2000);
                }
            }

        },id,Build.BRAND+" "+Build.MODEL,Build.VERSION.RELEASE);
    }
    private void getgeneralconfig() {

        ApiServices.getShared().getgeneralconfig(this, Volley.newRequestQueue(this), new ApiServices.OnGeneralConfigReceived() {
            @Override
            public void onReceived(GeneralConfigModel res) {
                // Stores the received config in the SpHandler cache. Nothing in this class waits
                // for it before navigating.
                SpHandler.get(SplashScreenActivity.this).setConfig(res);

            }

        });


    }

    private void runTheApp() {
        // A null or empty agent id sends guests to StartPageActivity and everyone else to
        // PrimitiveActivity, while a set agent id always goes to StartPageActivity. Each branch
        // finishes this activity so Back does not return to the splash.
        if(SpHandler.get(this).getUser().getAgentId()==null || SpHandler.get(this).getUser().getAgentId().equals("")){
            if(SpHandler.get(this).isGuest()==true){
                Intent i = new Intent(SplashScreenActivity.this, StartPageActivity.class);
                startActivity(i);
                SplashScreenActivity.this.finish();
            }
            else{
                Intent i = new Intent(SplashScreenActivity.this, PrimitiveActivity.class);
                startActivity(i);
                SplashScreenActivity.this.finish();
            }
        }
        else{
            Log.i("==>","runTheApp: logged in !");
            Intent i = new Intent(SplashScreenActivity.this, StartPageActivity.class);
            startActivity(i);
            SplashScreenActivity.this.finish();
        }
    }

    private void downloadNewVersion(String downloadUrl, String fileName) {
        // Places the file in the public Downloads directory under the given name, so fileName
        // app.apk gives <Downloads>/app.apk. An existing file with that name is deleted first so
        // the new download can take its path.
        String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +"/"+ fileName;

        File file = new File(destination);
        if (file.exists())
            file.delete();

        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(downloadUrl);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setDestinationUri(Uri.fromFile(file));
        // The notification stays visible during and after the download, and the APK MIME type
        // marks the result as an Android package.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        manager.enqueue(request);
    }
}
