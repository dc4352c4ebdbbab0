/*
 * Shows a short message in an untitled dialog pinned to the top of the screen at full width,
 * without dimming what lies behind. Callers chain setMessage, setType and setDuration, then call
 * show(). show() picks a layout from the type, fills its tvError text and schedules an automatic
 * cancel after duration milliseconds. Tapping the message area, touching outside or pressing back
 * also cancels it, and close() cancels the dialog from the latest show().
 */
package ir.zalnetia.citizenqazvin.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.zalnetia.citizenqazvin.R;

public class NotifDialog {

    public static final int ERROR = 3;
    public static final int SUCCESS =4;
    public static final int WARNING =5;
    public static final int INFO =6;
    public static final int SUCCESS_LOGIN =2;








    public static String currentMsg="";
    public static int currentType=0;
    private int type = 0;
    /**
     * Milliseconds before show()'s timer cancels the dialog; stays 5000 unless setDuration changes
     * it.
     */
    private int duration = 5000;
    private String message;
    Dialog dialog = null;
    private TextView tvError;
    Context context ;

    public NotifDialog(Context context){

        this.context = context;
    }

    public NotifDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NotifDialog setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public NotifDialog setType(int type) {
        this.type = type;
        return this;
    }

    public void show() {



        // Any exception while building, such as a layout without tvError, is caught by the outer
        // block, so nothing appears and nothing is logged.
        try {
            dialog = new Dialog(context, R.style.DialogSlideAnimRev);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            int resLayout =  R.layout.notif_error;
            // Only SUCCESS, WARNING and INFO have their own layouts. ERROR, SUCCESS_LOGIN and any
            // other value, including the default type 0, use the error layout.
            switch (type) {

                case SUCCESS:
                   resLayout = R.layout.notif_success;
                    break;
                case WARNING:
                     resLayout =  R.layout.notif_warning;
                    break;
                case INFO:
                    resLayout =  R.layout.notif_info;
                    break;
                default:
                    resLayout =  R.layout.notif_error;
            }

            dialog.setContentView(resLayout);
            // The transparent window background lets the layout's own shape show, and clearing
            // FLAG_DIM_BEHIND leaves the screen behind undimmed.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            // Copying the current attributes first means only width and height change when the
            // attributes are set back.
            lp.copyFrom(window.getAttributes());
            //This makes the dialog take up the full width
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);


            dialog.getWindow().setGravity(Gravity.TOP);


            tvError = dialog.findViewById(R.id.tvError);
            tvError.setText(message);

            // If the layout has no lly view, the failed listener setup is caught here and the
            // dialog still shows, closable by outside touch, back or the timer.
            try{
                LinearLayout lly = dialog.findViewById(R.id.lly);
                lly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.cancel();
                        } catch (Exception e) {
                        }
                    }
                });
            }catch (Exception e){}



            // new Handler() binds to the calling thread's looper, so show() needs a looper thread;
            // otherwise the outer catch swallows the failure. The timer reads the dialog field
            // when it fires, so after a second show() on this object it cancels the newer dialog.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.cancel();
                    } catch (Exception e) {
                    }

                }
            }, duration);


            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            try {
                dialog.show();
            } catch (Exception e) {
                Log.d("heyheyError", "the error is: " + e.toString());
            }
        }catch (Exception e){

        }
    }

    public void close(){
        // dialog is null until show() runs, so close() must come after it, and it cancels only the
        // dialog from the most recent show().
        dialog.cancel();
    }

}
