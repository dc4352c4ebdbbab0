/*
 * Wraps an Android Dialog built from a given layout and shown as a full-width panel at the bottom
 * of the screen, with a transparent window background and no dimming. The constructor stores its
 * arguments, builds the dialog in init and makes it cancelable, so the other methods can assume
 * the dialog exists.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import ir.zalnetia.citizenqazvin.R;

public class BasicBottmBarDialog {
    public Context context;
    public Dialog dialog;
    public int heightWeight;

    public BasicBottmBarDialog(final Context context, int resourceLayout, int heightWeight) {
        this.context = context;
        // layoutId must be set before init runs, because init passes it to setContentView.
        layoutId = resourceLayout;
        this.heightWeight = heightWeight;
        init();
        setCancelable(true);

    }

    public int layoutId;

    public void init() {
        dialog = new Dialog(context, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A heightWeight of 0 means wrap the content; any other value goes straight into the
        // window height, as pixels or as a LayoutParams constant such as MATCH_PARENT (-1).
        if (this.heightWeight == 0)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        else
            lp.height = this.heightWeight;
        window.setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Returns this so calls can be chained, and applies the flag both to the back key and to
     * touches outside the dialog.
     */
    public  BasicBottmBarDialog setCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        return this;
    }

    public void cancel() {
        dialog.cancel();
    }


    public void show() {
        // Any exception from show is caught and ignored, so a failed show leaves the dialog hidden
        // without any error.
        try {
            dialog.show();
        }catch (Exception e){

        }
    }

}
