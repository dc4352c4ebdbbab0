package ir.zalnetia.citizenqazvin.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ir.zalnetia.citizenqazvin.R;

/**
 * Only one progress dialog is tracked; calling show again dismisses the one still shown before
 * replacing it.
 */
public class MyProgressDialog
{
    static private AlertDialog dialog;

    public static void show(Context context, String text)
    {
        // A dialog still shown from an earlier call is dismissed, not left on screen for good.
        cancel();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.my_progress_dialog_layout, null);

        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText(text);

        // The dialog cannot be cancelled, so it stays on screen until cancel() is called.
        dialog = new AlertDialog.Builder(context).setView(dialogView).setCancelable(false).create();

        dialog.show();
    }

    public static void cancel()
    {
        if(dialog != null)
            dialog.dismiss();
        dialog = null;
    }
}
