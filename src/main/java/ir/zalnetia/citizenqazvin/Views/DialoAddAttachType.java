/*
 * Shows a full-screen dialog where the user picks an attachment source: an image or a video from
 * the camera or gallery, a document through a content picker, or a voice clip recorded and
 * replayed inside the dialog. The image and document pickers are started on the hosting Activity
 * with request codes, so their results go back to that Activity and not to this class, and the
 * context must be an Activity because it is cast to one. The voice recorder is a small state
 * machine driven by taps on btnAction. Two Runnables on one Handler tick a seconds counter, one
 * while recording and one during playback. show() must run before any click because it binds every
 * view, and saving passes the clip path to the listener registered with setListener.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.zalnetia.citizenqazvin.Activities.picker.VideoPicker;
import ir.zalnetia.citizenqazvin.Model.InternalFileModel;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.FileHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One instance can be shown many times: each show() builds a new Dialog and resets the recording
 * fields, while listener and files keep their values between showings.
 */
public class DialoAddAttachType  implements View.OnClickListener {
    /**
     * Stays null until show() runs, and is replaced with a new Dialog on each call.
     */
    public Dialog dialog;
    private LinearLayout btnImage,btnVideo,btnSound,linUploadDoc;
    private Context context;
    private TextView tvPicGallery,tvPicCamera,tvVideoGallery,tvVideoCamera;
    private LinearLayout soundRecordLayout;
    /**
     * Request codes used both for permission requests and for picker launches; CAMERA_REQUEST
     * serves both image pickers and the camera-video permission request.
     */
    public static final int CAMERA_REQUEST = 101;
    public static final int GALLERY_REQUEST = 102;
    public static final int MIC_REQUEST = 103;
    public static final int DOC_REQUEST = 333;
    private String[] writePermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] galleryPermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Recording needs storage write, because the clip is written under the app audio path, and
     * microphone access.
     */
    private String[] micPermissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.RECORD_AUDIO};
    private ArrayList<InternalFileModel> files = new ArrayList<>();
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    /**
     * Path of the current clip: show() sets it to an empty string, and each start from state 0
     * gives it a new timestamped name; playback, delete and save all read it.
     */
    private String recorderSoundFileAddress=null;
    private TextView tvBtnRecord;
    int recordState = 0;
    private TextView tvRecordTime;
    private FloatingActionButton btnAction;
    /**
     * Seconds counted while recording; playRunnable also uses it as the length of the clip.
     */
    private int totalSecs = 0;
    private boolean isRecordingEnded = false;
    /**
     * Seconds played so far; it goes back to 0 when playback reaches totalSecs or the clip is
     * deleted.
     */
    private int duration =0;
    /**
     * While true, playRunnable shows the time but neither advances nor posts itself again.
     */
    private boolean isPaused = false;
    private ImageView imgDelete;
    private ImageView imgRecording;

    private Button btnSave;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so it
     * must be built on the main thread, because both runnables change views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 75 seconds prints "01:15".
            int minutes = totalSecs % 3600 / 60;
            int seconds = totalSecs % 60;

            // Format the elapsed time as minutes:seconds.
            String time
                    = String
                    .format("%02d:%02d",
                            minutes, seconds);
            tvRecordTime.setText(time);
            // The count goes up after the display, so the label trails by one: the first tick, one
            // second in, shows "00:00" and leaves totalSecs at 1.
            totalSecs++;

            // Recording is capped here: the 120th tick, about two minutes in, shows "01:59" and
            // then ends the recording.
            if(totalSecs == 120){
                isRecordingEnded = true;
            }

            // This is true from the cap (a manual stop in onBtnActionClicked removes the pending
            // tick instead); the loop then ends here instead of posting itself again.
            if(isRecordingEnded){
                stopRecording();
                recordState =2;
                btnAction.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
                btnAction.setImageResource(R.drawable.ic_play);
                imgDelete.setVisibility(View.VISIBLE);
                setRecording(false);
            }
            else{
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * Playback clock: it ticks once a second until duration reaches the recorded totalSecs.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            int minutes = duration % 3600 / 60;
            int seconds = duration % 60;
            String time
                    = String
                    .format("%02d:%02d",
                            minutes, seconds);
            tvRecordTime.setText(time);
            if(!isPaused) {
                duration++;
                // Example with totalSecs 5: the ticks show "00:00" to "00:04", and the fifth sets
                // duration to 5, which fails this test and ends the loop.
                if (duration < totalSecs) {
                    handler.postDelayed(playRunnable, 1000);
                } else {
                    btnAction.setImageResource(R.drawable.ic_play);
                    // Playback that ends goes back to the recorded state, so the next tap starts
                    // playing from the beginning with a new player.
                    recordState = 2;
                    duration = 0;
                }
            }
        }
    };


    private DialofAddAttachmentCallback listener = null;


    /**
     * Only stores the context; no views exist until show().
     */
    public DialoAddAttachType(Context context){
        this.context = context;
    }

    public void show(){
        // Recording fields are reset so each showing starts in the idle state with no clip.
        recorderSoundFileAddress = "";
        recordState =0;
        mRecorder = null;
        mPlayer = null;
        totalSecs = 0;
        isRecordingEnded = false;
        dialog = new Dialog(context,R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attch_choose_type);
        // The transparent background, no dimming and a MATCH_PARENT size let the layout fill the
        // screen; the current attributes are copied first, so only the size changes.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        btnImage = dialog.findViewById(R.id.cell_upload_image);
        btnVideo = dialog.findViewById(R.id.cell_upload_video);
        linUploadDoc = dialog.findViewById(R.id.linUploadDoc);
        btnSound = dialog.findViewById(R.id.cell_upload_sound);

        btnImage.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        btnSound.setOnClickListener(this);
        linUploadDoc.setOnClickListener(this);

        tvPicGallery = dialog.findViewById(R.id.tvPicGallery);
        tvPicCamera = dialog.findViewById(R.id.tvPicCamera);
        tvVideoGallery = dialog.findViewById(R.id.tvVideoGallery);

        tvVideoCamera = dialog.findViewById(R.id.tvVideoCamera);


        tvPicGallery.setOnClickListener(this);
        tvPicCamera.setOnClickListener(this);
        tvVideoGallery.setOnClickListener(this);

        tvVideoCamera.setOnClickListener(this);

        soundRecordLayout = dialog.findViewById(R.id.soundRecordLayout);
        // The recorder panel stays hidden until the sound cell is tapped.
        soundRecordLayout.setVisibility(View.GONE);
        tvRecordTime = dialog.findViewById(R.id.tvRecordTime);
        btnAction = dialog.findViewById(R.id.btnAction);
        // Red tint marks the idle microphone button, and deleteRecordedAudio restores the same
        // color.
        btnAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffff4444")));
        btnAction.setOnClickListener(this);
        imgDelete = dialog.findViewById(R.id.imgDelete);
        imgDelete.setOnClickListener(this);
        imgRecording = dialog.findViewById(R.id.imgRecording);
        btnSave = dialog.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        // Any exception from show() is swallowed, so in that case the dialog simply does not
        // appear.
        try {
            dialog.show();
        }catch (Exception e){

        }
    }



    /**
     * Returns true only when read, write and camera permissions are all granted; otherwise it asks
     * for all three with code 2001 and returns false, and the user's answer arrives later in the
     * Activity's callback.
     */
    private boolean checkPermissions()
    {

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&  ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&  ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }

        ActivityCompat.requestPermissions((Activity)context, new String[] {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
        }, 2001);

        return false;
    }

    /**
     * Returns false at the first permission not granted; an empty array gives true.
     */
    private boolean isHaveThePermissions(String[] permissions) {
        for (String s : permissions) {
            if (ActivityCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * The request does not block, so every caller returns right after it and the user has to tap
     * the option again once access is granted.
     */
    private void requestThePermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but each view id matches at most one of them, so each tap
        // runs a single branch.
        if(v.getId() == R.id.cell_upload_image){
            // Tapping the image cell only reveals its camera and gallery choices; nothing is
            // launched yet.
            tvPicCamera.setVisibility(View.VISIBLE);
            tvPicGallery.setVisibility(View.VISIBLE);
        }

        if(v.getId() == R.id.cell_upload_video){
            tvVideoCamera.setVisibility(View.VISIBLE);
            tvVideoGallery.setVisibility(View.VISIBLE);
        }

        if(v.getId() == R.id.tvPicCamera){
            if (!isHaveThePermissions(writePermissions)) {
                requestThePermissions(writePermissions, CAMERA_REQUEST);
                return;
            }
            // The cropped, compressed result comes back to the hosting Activity under
            // CAMERA_REQUEST.
            ImagePicker.with((Activity) context)
                    .cameraOnly()
                    .compress(1024)         //Final image size will be less than 1 MB(Optional)
                    .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
                    .crop()
                    .start(CAMERA_REQUEST);
        }

        if(v.getId() == R.id.tvPicGallery){
            if (!isHaveThePermissions(galleryPermissions)) {
                requestThePermissions(galleryPermissions, GALLERY_REQUEST);
                return;
            }
            // The gallery choice also starts with CAMERA_REQUEST, so the Activity gets both image
            // sources under one code.
            ImagePicker.with((Activity) context)
                    .galleryOnly()
                    .compress(1024)			//Final image size will be less than 1 MB(Optional)
                    .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
                    .crop()
                    .start(CAMERA_REQUEST);
        }

        if(v.getId() == R.id.tvVideoCamera){
            if (!isHaveThePermissions(writePermissions)) {
                requestThePermissions(writePermissions, CAMERA_REQUEST);
                return;
            }
            // Camera video checks only the write permission before the builder is set to camera
            // mode and MP4 output.
            VideoPicker.Builder builder =new VideoPicker.Builder((Activity) context)
                    .mode(VideoPicker.Mode.CAMERA)
                    .directory(VideoPicker.Directory.DEFAULT)
                    .extension(VideoPicker.Extension.MP4)
                    .enableDebuggingMode(true);
            builder.build();
        }

        if(v.getId() == R.id.tvVideoGallery){
            if (!isHaveThePermissions(galleryPermissions)) {
                requestThePermissions(galleryPermissions, GALLERY_REQUEST);
                return;
            }
            // Same builder as the camera branch, set to gallery mode; it is gated on read
            // permission.
            VideoPicker.Builder builder =new VideoPicker.Builder((Activity) context)
                    .mode(VideoPicker.Mode.GALLERY)
                    .directory(VideoPicker.Directory.DEFAULT)
                    .extension(VideoPicker.Extension.MP4)
                    .enableDebuggingMode(true);
            builder.build();
        }

        if(v.getId() == R.id.linUploadDoc){

            if (!isHaveThePermissions(galleryPermissions)) {
                requestThePermissions(galleryPermissions, GALLERY_REQUEST);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/*");
           ( (Activity)context).startActivityForResult(intent, DOC_REQUEST);
        }


        if(v.getId() == R.id.cell_upload_sound){
            if (!isHaveThePermissions(micPermissions)) {
                requestThePermissions(micPermissions, MIC_REQUEST);
                return;
            }
            // The sound cell only toggles the panel; hiding it does not stop a recording or
            // playback in progress.
            if(soundRecordLayout.getVisibility() == View.GONE) {
                soundRecordLayout.setVisibility(View.VISIBLE);
            }
            else{
                soundRecordLayout.setVisibility(View.GONE);
            }
        }

        if(v.getId() == R.id.btnAction){
            onBtnActionClicked();
        }

        if(v.getId() == R.id.imgDelete){
            deleteRecordedAudio();
        }

        // The listener is called without a null check, so setListener must run before btnSave can
        // be tapped; btnSave becomes visible only after a manual stop.
        if(v.getId() == R.id.btnSave){
            listener.onRecordFinished(recorderSoundFileAddress);
            dialog.cancel();
        }

    }

    /**
     * recordState: 0 idle, 1 recording, 2 recorded and stopped, 3 playing, 4 paused. Each tap on
     * btnAction moves one step: 0→1→2→3⇄4, and playback ending returns to 2; a recorder that
     * cannot start leaves it at 0.
     */
    void onBtnActionClicked(){

        if(recordState == 0){
            recordState = 1;
            // System.nanoTime() gives each recording a new file name; the ".mp3" extension does
            // not choose the format, which startRecording sets.
            recorderSoundFileAddress = FileHandler.getAudiosPath() + "/" +  System.nanoTime() + ".mp3";
            File dir = new File(FileHandler.getAudiosPath());
            // The directory is created first so that the recorder can open its output file.
            if(!dir.exists()){
                dir.mkdirs();
            }
            startRecording();
            // A recorder that could not start is dropped by startRecording: nothing is recording.
            if (mRecorder == null) {
                recordState = 0;
                return;
            }
            btnAction.setImageResource(R.drawable.ic_stop);
            setRecording(true);
            // The counter starts from zero and the first tick comes one second later, in step with
            // the recorder that just started.
            totalSecs = 0;
            isRecordingEnded = false;
            handler.postDelayed(runnable,1000);
        }
        else if(recordState == 1){
            stopRecording();
            setRecording(false);
            // The pending timer tick is dropped, so it cannot reset the state once playing starts.
            handler.removeCallbacks(runnable);
            isRecordingEnded = true;
            recordState = 2;
            btnAction.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,R.color.colorAccent)));
            btnAction.setImageResource(R.drawable.ic_play);
            imgDelete.setVisibility(View.VISIBLE);
            // btnSave appears only after this manual stop.
            btnSave.setVisibility(View.VISIBLE);
        }
        else
        if(recordState == 2){
            recordState = 3;
            startPlayingRecorderSound();
        }

        else
            if(recordState == 3){
                // pauseAudio acts only on Android N and later; on older versions the state still
                // moves to 4 while the player keeps running.
                recordState = 4;
                pauseAudio();
            }
            else
                if(recordState == 4){
                    recordState = 3;
                    playAudio();
        }

    }

    /**
     * Resets only when the file is actually removed; if delete() returns false, the state, the
     * player and the UI stay as they are.
     */
    private void deleteRecordedAudio() {
        File fdelete = new File(recorderSoundFileAddress);
        if (fdelete.delete()) {
            recordState = 0;
            duration = 0;
            // The player is released before the reference is dropped, which frees its native
            // resources.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            tvRecordTime.setText("00:00");
            imgDelete.setVisibility(View.GONE);
            btnAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffff4444")));
            btnAction.setImageResource(R.drawable.ic_mic);
            btnSave.setVisibility(View.GONE);
        }
    }

    /**
     * Pausing keeps the player's position, so playAudio can continue from it.
     */
    private void pauseAudio(){
        if(mPlayer != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                btnAction.setImageResource(R.drawable.ic_play);
                mPlayer.pause();
                isPaused = true;
            }
        }
    }

    /**
     * start() on a paused player resumes from the paused position, and a new tick restarts the
     * clock that pauseAudio froze.
     */
    private void playAudio() {
        if(mPlayer != null) {
            btnAction.setImageResource(R.drawable.ic_pause);
            mPlayer.start();
            isPaused = false;
            handler.postDelayed(playRunnable, 1000);
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the indicator's space, so the layout does not shift when
     * recording stops.
     */
    private void setRecording(boolean recording) {
        if(recording){
            imgRecording.setVisibility(View.VISIBLE);
            Animation animation1 = AnimationUtils.loadAnimation(context,R.anim.blink);
            imgRecording.startAnimation(animation1);
        }
        else{
            imgRecording.setVisibility(View.INVISIBLE);
            imgRecording.clearAnimation();
        }
    }

    /**
     * Safe to call when no recorder exists; it always leaves mRecorder null, and
     * onBtnActionClicked relies on that.
     */
    private void stopRecording() {
        if (mRecorder != null) {
            // stop() throws when nothing was recorded yet, e.g. a stop right after the start.
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("heyhey", "stop() failed : " + e.toString());
            }
            mRecorder.release();
            mRecorder = null;
        }
    }


    /**
     * MediaRecorder needs its settings in this order, source, then format, then encoder, then
     * output file, before prepare() and start().
     */
    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // An MPEG-4 container holding AMR narrow-band audio.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(recorderSoundFileAddress);

        // If prepare() fails, the recorder is released and dropped, so the caller stays idle.
        try {
            mRecorder.prepare();
            mRecorder.start();
            isPaused = false;
        } catch (IOException e) {
            Log.e("heyhey", "prepare() failed : " + e.toString());
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * A new MediaPlayer is created on each play from state 2; the previous one is released.
     */
    private void startPlayingRecorderSound(){
        // A player left over from an earlier play is released first so that only one exists at a
        // time.
        if (mPlayer != null)
            stopPlayingRecordedSound();
        mPlayer = new MediaPlayer();
        try {
            btnAction.setImageResource(R.drawable.ic_pause);
            mPlayer.setDataSource(recorderSoundFileAddress);
            mPlayer.prepare();
            mPlayer.start();
            // The first playback tick is posted only after start() succeeds; on IOException the
            // error is logged and no tick runs.
            handler.postDelayed(playRunnable , 1000);
        } catch (IOException e) {
            Log.e("heyhey", "prepare() failed " + e.getMessage());
        }
    }


    /**
     * The caller must ensure mPlayer is not null; release() followed by clearing the field stops
     * the old player from being used again.
     */
    private void stopPlayingRecordedSound(){
        mPlayer.release();
        mPlayer = null;
    }

    /**
     * Receives the path of the recorded clip when the user taps btnSave.
     */
    public interface DialofAddAttachmentCallback{
        void onRecordFinished(String filePath);
    }

    /**
     * The callback is stored on the instance and stays set across later show() calls.
     */
    public void setListener(DialofAddAttachmentCallback listener) {
        this.listener = listener;
    }

    /**
     * Starts the system video-capture activity, whose output is directed to a new file in the app
     * directory, with the result delivered under CAMERA_REQUEST.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // resolveActivity returns null when no installed app handles video capture, and then
        // nothing is launched.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the capture should go
            File photoFile = null;
            try {
                // If the file cannot be created, the stack trace is printed and photoFile stays
                // null, so the launch is skipped.
                photoFile = FileHandler.createImageFileInAppDir(context);
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider turns the file into a content URI that the capture app can write
                // to; the authority, package name plus ".provider", must match the provider
                // declared in the manifest.
                Uri photoURI = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                ((Activity)context).startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

}
