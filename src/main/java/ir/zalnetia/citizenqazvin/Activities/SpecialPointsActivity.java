/*
 * Lists the points fetched for a special user and lets the user vote agree or disagree on each
 * one. onCreate creates the Volley queue, binds the views and asks
 * ApiServices.getPointsForSpecialUser for the list. Its callback either fills the RecyclerView
 * through the inner SpecialPointsAdapter or shows the empty-state text. Each row's holder sends
 * setVoteOnPoint on the same queue and updates the row while the request runs. On success it marks
 * the model as voted and opens a dialog showing the returned tracking number with a copy button.
 * The back image finishes the screen.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.Model.CookieInsertResponseModel;
import ir.zalnetia.citizenqazvin.Model.CookiePointModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.util.ArrayList;
import java.util.List;

public class SpecialPointsActivity extends AppCompatActivity implements View.OnClickListener {
    // One request queue for the screen, stopped when it is destroyed.
    private RequestQueue queue;

    private RecyclerView rv;
    private List<CookiePointModel> points = new ArrayList<>();
    private ImageView back;
    private TextView hasPointsTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_points);
        queue = Volley.newRequestQueue(this);
        // init must run first, because the fetch callback in setupRecycler writes to rv and
        // hasPointsTV.
        init();
        setupRecycler();

    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void init() {
        back = findViewById(R.id.img_back_special_points_activity);
        back.setOnClickListener(this);
        rv = findViewById(R.id.rv_special_points);
        hasPointsTV = findViewById(R.id.tv_has_points_special_activity);
    }

    private void setupRecycler() {
        ApiServices.getShared()
                .getPointsForSpecialUser(SpecialPointsActivity.this, queue, new ApiServices.OnPointsReceived() {
                    @Override
                    public void onReceived(List<CookiePointModel> model) {
                        // A null list and an empty list both show the empty-state text. The layout
                        // manager and adapter are set only when there is at least one item.
                        if(model != null && (model.size() > 0)){
                            SpecialPointsAdapter adapter = new SpecialPointsAdapter(SpecialPointsActivity.this , model);
                            rv.setLayoutManager(new LinearLayoutManager(SpecialPointsActivity.this , RecyclerView.VERTICAL , false));
                            rv.setVisibility(View.VISIBLE);
                            hasPointsTV.setVisibility(View.GONE);
                            rv.setAdapter(adapter);
                        }else{
                            hasPointsTV.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);

                        }

                    }
                });
    }

    /**
     * Inflates the dialog layout, shows the dialog, then sets its text to the message with the
     * tracking number appended. Callers reach this only on the no-error path of a vote.
     */
    private void showCookieTrackingDialog(CookieInsertResponseModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cookie_insert_successfully, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnCopy = view.findViewById(R.id.btn_copy);
        TextView contentText = view.findViewById(R.id.tvContent);
        alertDialog.setView(view);
        alertDialog.show();
        contentText.setText("پیام شما با موفقت ثبت شد\n کد پیگیری: " + model.getCookieTrackingNo());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Appending "" turns the tracking number into text whatever its type. After
                // copying, a confirmation dialog is shown and this dialog is cancelled.
                ClipData clip = ClipData.newPlainText("کد پیگیری", model.getCookieTrackingNo() + "");
                clipboard.setPrimaryClip(clip);
                new NotifDialog(SpecialPointsActivity.this).setMessage("کد پیگیری کپی شد").setType(NotifDialog.SUCCESS).show();
                alertDialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Compares view ids, so only a tap on the back image closes the screen.
        if (view.getId() == back.getId()) {
            finish();
        }
    }

    public class SpecialPointsAdapter extends RecyclerView.Adapter<SpecialPointsAdapter.PointsHolder> {

        private Context context;
        /**
         * This field is the list handed over by the fetch callback. PointsHolder's click handler
         * also reads this field, not the activity's field of the same name.
         */
        private List<CookiePointModel> points;

        /**
         * Stores the given list itself rather than a copy, so a model changed by a vote shows its
         * new state when the row is bound again.
         */
        public SpecialPointsAdapter(Context context , List<CookiePointModel> points) {
            this.context = context;
            this.points = points;
        }

        @NonNull
        @Override
        public PointsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder's listeners are attached once in its constructor; binding only changes
            // the text and visibility.
            View view = LayoutInflater.from(context).inflate(R.layout.cell_special_points , null);
            return new PointsHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PointsHolder holder, int position) {
            CookiePointModel cookiePointModel = points.get(position);
            holder.subjectName.setText(cookiePointModel.getSubjectName());
            holder.subjectGroupName.setText(cookiePointModel.getSubjectGroupName());
            holder.address.setText(cookiePointModel.getAddress());

            // A point with no text shows a fixed placeholder instead of an empty line.
            if(cookiePointModel.getCookieText() != null){
                holder.message.setText(cookiePointModel.getCookieText());
            }else{
                holder.message.setText("فاقد متن");

            }

            // Because a successful vote sets commentSubmit on the model, a recycled row bound to
            // that point again shows the voted label with its buttons hidden.
            if(cookiePointModel.isCommentSubmit()){
                holder.btnHolder.setVisibility(View.GONE);
                holder.alreadyVoted.setVisibility(View.VISIBLE);
            }else{
                holder.btnHolder.setVisibility(View.VISIBLE);
                holder.alreadyVoted.setVisibility(View.GONE);

            }

        }

        @Override
        public int getItemCount() {
            // The count comes from the list passed in, which the fetch callback has already
            // checked is not empty.
            return points.size();
        }

        public class PointsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private Button like;
            private Button disLike;
            private TextView subjectName;
            private TextView subjectGroupName;
            private TextView address;
            private TextView message;
            private AVLoadingIndicatorView progressBar;
            private TextView alreadyVoted;
            private LinearLayout btnHolder;

            /**
             * Registers this holder for both buttons; onClick tells them apart by view id.
             */
            public PointsHolder(@NonNull View itemView) {
                super(itemView);

                like = itemView.findViewById(R.id.btn_agree_cell_special_points);
                disLike = itemView.findViewById(R.id.btn_decline_cell_special_points);
                subjectName = itemView.findViewById(R.id.tv_subject_cell_special_points);
                subjectGroupName = itemView.findViewById(R.id.tv_subject_group_cell_special_points);
                address = itemView.findViewById(R.id.tv_address_cell_special_points);
                message = itemView.findViewById(R.id.tv_message_content_cell_special_points);
                progressBar = itemView.findViewById(R.id.progressBar_confirm_cell_special_points);
                alreadyVoted = itemView.findViewById(R.id.tv_is_comment_confirm_cell_special_points);
                btnHolder = itemView.findViewById(R.id.layout_btn_cell_special_points);
                like.setOnClickListener(this);
                disLike.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                // The buttons are hidden and the loader shown before the request goes out. This
                // keeps the same row from sending a second vote while the first is in flight.
                // The point is read when the click happens, so the cookie id matches the row's
                // current place in the list.
                final CookiePointModel point = points.get(getAdapterPosition());
                // The agree button sends true as the vote for the clicked point's cookie id.
                if(view.getId() == like.getId()){
                    btnHolder.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    ApiServices.getShared().setVoteOnPoint(SpecialPointsActivity.this, queue, point.getCookieId(), true, new ApiServices.OnFeedbackReceived() {
                        @Override
                        public void onReceived(ErrorModel error, CookieInsertResponseModel model) {
                            // A refused vote shows the server's message and brings the buttons
                            // back; otherwise the row is marked as voted and the code is shown.
                            progressBar.setVisibility(View.GONE);
                            if (error != null) {
                                btnHolder.setVisibility(View.VISIBLE);
                                new NotifDialog(SpecialPointsActivity.this).setMessage(error.getMessage()).setType(NotifDialog.INFO).show();
                                return;
                            }
                            point.setCommentSubmit(true);
                            // The buttons were hidden before the request and stay hidden here, so
                            // a row can be voted on once unless the server refuses the vote.
                            alreadyVoted.setVisibility(View.VISIBLE);
                            showCookieTrackingDialog(model);
                        }
                    });
                }
                // The disagree branch follows the same flow as agree but sends false; the error
                // and success handling are the same.
                if(view.getId() == disLike.getId()){
                    btnHolder.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    ApiServices.getShared().setVoteOnPoint(SpecialPointsActivity.this, queue, point.getCookieId(), false, new ApiServices.OnFeedbackReceived() {
                        @Override
                        public void onReceived(ErrorModel error, CookieInsertResponseModel model) {
                            progressBar.setVisibility(View.GONE);
                            if (error != null) {
                                btnHolder.setVisibility(View.VISIBLE);
                                new NotifDialog(SpecialPointsActivity.this).setMessage(error.getMessage()).setType(NotifDialog.INFO).show();
                                return;
                            }
                            point.setCommentSubmit(true);
                            alreadyVoted.setVisibility(View.VISIBLE);
                            showCookieTrackingDialog(model);
                        }
                    });
                }
            }
        }
    }
}
