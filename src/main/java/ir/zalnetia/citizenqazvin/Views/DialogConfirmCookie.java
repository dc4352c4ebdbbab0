/*
 * Bottom-bar dialog that loads one cookie's point info by id, shows its subject, address, caption
 * and agree/disagree counts, and lets the user agree, disagree or read others' comments. show()
 * must run first, because it looks up every view and starts the request whose callback stores the
 * model and only then wires the vote buttons. A vote click reports to callBack and, through
 * startProcess, swaps the buttons for a progress indicator. The owner then calls endProcess, which
 * restores the buttons and closes the dialog.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.Adapters.CookieCommentsAdapter;
import ir.zalnetia.citizenqazvin.Model.CookiePointModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;

import java.util.List;

public class DialogConfirmCookie extends BasicBottmBarDialog implements View.OnClickListener {

    /**
     * Receives vote clicks, and while it is null the vote buttons do nothing.
     */
    public OnConfirmCookieDialogClick callBack = null;
    private TextView subjectGroup,
            subject,
            address,
            message, isCommentSubmit;
    private Button like, dislike;
    /**
     * Sent with both the point info request and the comments request.
     */
    private String cookieId = "";
    private Context context;
    /**
     * Stays null until the point info arrives, which keeps votes from firing earlier.
     */
    private CookiePointModel model;
    private AVLoadingIndicatorView progressBar;
    private TextView txtSeeOtherComments;
    private LinearLayout btnHolder;

    public DialogConfirmCookie(Context context, String cookieId) {
        super(context, R.layout.dialog_confirm_cookie, 0);
        this.context = context;
        this.cookieId = cookieId;
    }

    @Override
    public void show() {
        // Views are looked up only after super.show(), so every view field stays null until show
        // has run.
        super.show();

        txtSeeOtherComments = dialog.findViewById(R.id.txtSeeOtherComments);
        txtSeeOtherComments.setOnClickListener(this);
        like = dialog.findViewById(R.id.btn_agree_confirm_dialog);
        dislike = dialog.findViewById(R.id.btn_decline_confirm_dialog);
        subjectGroup = dialog.findViewById(R.id.tv_subject_group_confirm_dialog);
        subject = dialog.findViewById(R.id.tv_subject_confirm_dialog);
        address = dialog.findViewById(R.id.tv_address_confirm_dialog);
        message = dialog.findViewById(R.id.tv_message_content_confirm_dialog);
        progressBar = dialog.findViewById(R.id.progressBar_confirm_cookie_dialog);
        isCommentSubmit = dialog.findViewById(R.id.tv_is_comment_confirm_cookie_dialog);
        btnHolder = dialog.findViewById(R.id.layout_btn_confirm_cookie_dialog);

        // The buttons start dimmed and without click listeners until the point info arrives.
        like.setAlpha(0.4f);
        dislike.setAlpha(0.4f);

        ApiServices.getShared().getPointInfo(context, Volley.newRequestQueue(context), cookieId, new ApiServices.OnPointInfoReceived() {
            @Override
            public void onReceived(CookiePointModel model) {
                try {
                    DialogConfirmCookie.this.model = model;
                    // If the user already commented, the whole button row is hidden and a notice
                    // shows in its place; otherwise the buttons return to full opacity.
                    if (model.isCommentSubmit()) {

                        btnHolder.setVisibility(View.GONE);
                        isCommentSubmit.setVisibility(View.VISIBLE);

                    } else {
                        like.setAlpha(1f);
                        dislike.setAlpha(1f);
                    }
                    // Each count goes through NumberHelper.toPersian before it is placed in the
                    // parentheses of the agree or disagree label.
                    like.setText(String.format("موافقم (%s)", NumberHelper.toPersian(String.valueOf(model.getCommentAgreeCount()))));
                    dislike.setText(String.format("مخالفم (%s)", NumberHelper.toPersian(String.valueOf(model.getCommentDisAgreeCount()))));
                    subjectGroup.setText(model.getSubjectGroupName());
                    subject.setText(model.getSubjectName());
                    address.setText(model.getAddress());
                    message.setText(model.getCookieCaption());

                    like.setOnClickListener(DialogConfirmCookie.this);
                    dislike.setOnClickListener(DialogConfirmCookie.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Neshan_debug", "onReceived: " + e.getMessage());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both vote branches need a loaded model and a callback, and the callback runs before
        // startProcess hides the buttons.
        if (v.getId() == like.getId() && model != null)
            if (callBack != null) {
                callBack.onAgreeClick();
                startProcess();
            }

        if (v.getId() == dislike.getId() && model != null)
            if (callBack != null) {
                callBack.onDeclineClick();
                startProcess();
            }

        // Shows a wait dialog and fetches the comments for this cookie. Then it opens either the
        // list dialog or a notice that no comments exist. On an error response only the wait
        // dialog is closed.
        if (v.getId() == txtSeeOtherComments.getId()) {
            MyProgressDialog.show(context, "لطفا صبر کنید ...");

            View commentsView = LayoutInflater.from(context).inflate(R.layout.cookie_comment_dialog, null);
            AlertDialog ad = new AlertDialog.Builder(context)
                    .setView(commentsView)
                    .create();
            RecyclerView rvComments = commentsView.findViewById(R.id.rvComments);
            rvComments.setLayoutManager(new LinearLayoutManager(context));
            // A new Volley request queue is created on each click.
            ApiServices.getShared().getCookieComments(context, Volley.newRequestQueue(context), new ApiServices.OnCookieCommentsReceived() {
                @Override
                public void onRecieve(ErrorModel errorModel, List<String> comments) {
                    MyProgressDialog.cancel();
                    if (errorModel != null)
                        return;

                    if (!comments.isEmpty()) {
                        rvComments.setAdapter(new CookieCommentsAdapter(context, comments));
                        ad.show();
                    } else
                        new NotifDialog(context)
                                .setMessage("نظری ثبت نشده است")
                                .setType(NotifDialog.ERROR)
                                .show();
                }
            }, cookieId);
        }
    }

    /**
     * Restores the vote buttons, hides the progress indicator and cancels the dialog; it depends
     * on show() having set these views.
     */
    public void endProcess() {
        like.setVisibility(View.VISIBLE);
        dislike.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        dialog.cancel();
    }

    /**
     * Hides both vote buttons and shows the progress indicator while the owner handles the vote.
     */
    public void startProcess() {
        like.setVisibility(View.GONE);
        dislike.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the owner to act on a vote; one method is called per accepted click.
     */
    public interface OnConfirmCookieDialogClick {
        void onAgreeClick();

        void onDeclineClick();
    }
}
