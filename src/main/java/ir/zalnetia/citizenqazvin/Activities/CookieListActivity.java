/*
 * Lists the requests the citizen has already sent and lets them be searched locally. getData asks
 * ApiServices for the list once in onCreate and keeps the reply in cookies. The search box's
 * watcher and internalSearchData build a new CookieListAdapter over either that full list or a
 * filtered subset. Each row is bound by the nested ViewHolder, which opens dialogs, the feedback
 * screen or map navigation for its item. Expansion state is kept on each CookieModel, so a row's
 * expanded or collapsed look survives scrolling, recycling and re-filtering.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;
import ir.zalnetia.citizenqazvin.Model.CookieModel;
import ir.zalnetia.citizenqazvin.Model.DialogCartableAttachmentList;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NavigationApi;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;
import ir.zalnetia.citizenqazvin.Views.DialogCookieDetail;
import ir.zalnetia.citizenqazvin.Views.DialogCookieFlow;
import ir.zalnetia.citizenqazvin.Views.NotifDialog;

import java.util.ArrayList;

public class CookieListActivity extends AppCompatActivity {

    private ImageView imgBack;
    private ImageView btnSearch;
    private EditText etsearch;

    long delay = 2000;
    long lastTextEdit = 0;
    Handler typingHandler = new Handler();
    boolean isTyping = false;
    Runnable typingRunnable = new Runnable() {

        @Override
        public void run() {
            if (System.currentTimeMillis() > (lastTextEdit + delay - 500)) {
                isTyping = false;
                if (etsearch.getText() != null)
                    etsearch.getText().toString().length();
            }
        }
    };

    int lastSearchSequance = 0;

    /**
     * Must run before anything touches the views. Both the progress indicator and the empty-list
     * label start hidden, and getData later shows the indicator while the request is running.
     */
    private void findIds() {
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        rv = findViewById(R.id.rv);
        pb = findViewById(R.id.pb);
        pb.setVisibility(View.GONE);
        imgBack = findViewById(R.id.imgBack);
        btnSearch = findViewById(R.id.btnSearch);
        etsearch = findViewById(R.id.etSearch);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(View.GONE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookie_list);
        findIds();
        // A vertical, non-reversed list; each search result replaces only the adapter, so this
        // layout manager is set once and reused.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any pending typingRunnable is dropped each time a character changes.
                typingHandler.removeCallbacks(typingRunnable);
                if (!isTyping)
                    if (etsearch.getText() != null)
                        if (etsearch.getText().toString().length() > 0) {
                            isTyping = true;
                        }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts only at three characters: for example "123" filters, while "12"
                // or a cleared box brings back the whole list. An adapter is rebuilt on every
                // change, not only when the threshold is crossed.
                if (s.length() > 2) {
                    internalSearchData(s.toString());
                } else {
                    // The full list is shown with its own empty-label check, mirroring what
                    // internalSearchData does for a filtered subset.
                    rv.setAdapter(new CookieListAdapter(cookies));
                    if (cookies.size() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else tvEmpty.setVisibility(View.GONE);
                }
            }
        });
        // Fetched after the watcher is attached; text typed before the response filters the empty
        // initial list and is applied again when data arrives.
        getData();
    }

    /**
     * Makes a linear pass over the full list and keeps an item when the typed text occurs anywhere
     * in its tracking number or its id. For example "45" keeps tracking number "12345". The match
     * uses String.contains, so it is case-sensitive and not anchored. The kept entries are the
     * same CookieModel objects as in cookies, so toggling expansion in a filtered view also
     * changes the full list.
     */
    private void internalSearchData(String text) {
        ArrayList<CookieModel> data = new ArrayList<>();
        for (int i = 0; i < cookies.size(); i++) {
            if (cookies.get(i).getCookieTrackingNo().contains(text) || cookies.get(i).getCookieId().contains(text)) {
                data.add(cookies.get(i));
            }
        }
        // A new adapter is set instead of updating the old one, and the empty label reflects the
        // filtered count rather than the total.
        rv.setAdapter(new CookieListAdapter(data));
        if (data.size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else tvEmpty.setVisibility(View.GONE);
    }

    /**
     * Shows the indicator, then makes one request on a new Volley queue; the callback hides the
     * indicator whether or not it failed.
     */
    private void getData() {
        pb.setVisibility(View.VISIBLE);
        ApiServices.getShared().getSentCookiesList(this, Volley.newRequestQueue(this), new ApiServices.OnSentCookiesResponseRecieved() {
            @Override
            public void onSentCookiestResponseRecieved(ErrorModel err, ArrayList<CookieModel> cookies) {
                pb.setVisibility(View.GONE);
                // On error only a notice appears, and cookies keeps its previous value, which is
                // the empty initial list on the first call.
                if (err != null) {
                    new NotifDialog(CookieListActivity.this)
                            .setMessage(err.getMessage())
                            .setType(NotifDialog.ERROR).show();
                } else {
                    // Replaces the list the search filters against; a filter typed earlier is
                    // applied to it.
                    CookieListActivity.this.cookies = cookies;
                    // Same three-character threshold as the watcher, so a filter typed before the
                    // reply arrives wins over showing everything.
                    if (etsearch.length() > 2) {
                        internalSearchData(etsearch.getText().toString());
                        return;
                    }
                    if (cookies.size() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else tvEmpty.setVisibility(View.GONE);
                    rv.setAdapter(new CookieListAdapter(cookies));
                }
            }
        });
    }

    private Context context;
    private RecyclerView rv;
    private TextView tvToolbarTitle;
    private LinearLayoutManager layoutManager;

    private AVLoadingIndicatorView pb;

    private TextView tvEmpty;

    /**
     * The full, unfiltered list. It is never null, since it starts empty and is replaced only by a
     * successful reply, and the search always filters against it.
     */
    private ArrayList<CookieModel> cookies = new ArrayList<>();

    /**
     * Shows whichever list it is given, either the full list or a filtered one; no filtering
     * happens inside it.
     */
    private class CookieListAdapter
            extends RecyclerView.Adapter<CookieListAdapter.ViewHolder> {

        ArrayList<CookieModel> data = new ArrayList<>();

        public CookieListAdapter(ArrayList<CookieModel> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = CookieListActivity.this.getLayoutInflater().inflate(R.layout.cell_cookie, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The holder receives both the item and its position; onBind reads the item again by
            // position, which gives the same object.
            holder.onBind(data.get(position), position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public RelativeLayout llyAttachs;
            public EditText etWorkFlow;
            public RelativeLayout llyFlow;
            private Button btnBazkhord;
            public LinearLayout topPart;
            public LinearLayout bottomPart;
            public RelativeLayout relExpand;
            public RelativeLayout relCollapse;
            public TextView tvAddress;
            public TextView tvCode;
            public TextView tvStatus;
            public TextView tvOrgUnit;
            public TextView tvFunctionalArea;
            public TextView txtCartableTime;
            public TextView tvSubjectGroup;
            public TextView tvSubject;
            public TextView tvAttachmentCount;
            private ImageView imgShowOnMap;

            /**
             * Every tappable part of the cell is routed to this holder's onClick, which tells them
             * apart by view id.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                llyAttachs = itemView.findViewById(R.id.llyAttachs);
                llyAttachs.setOnClickListener(this);
                tvSubject = itemView.findViewById(R.id.tvSubject);
                llyFlow = itemView.findViewById(R.id.llyFlow);
                btnBazkhord = itemView.findViewById(R.id.btnBazkhord);
                btnBazkhord.setOnClickListener(this);
                llyFlow.setOnClickListener(this);
                topPart = itemView.findViewById(R.id.topPart);
                bottomPart = itemView.findViewById(R.id.bottomPart);
                relExpand = itemView.findViewById(R.id.relExpand);
                relCollapse = itemView.findViewById(R.id.relCollapse);
                tvAddress = itemView.findViewById(R.id.tv_address);
                tvCode = itemView.findViewById(R.id.tvCode);
                tvStatus = itemView.findViewById(R.id.tvStatus);
                tvOrgUnit = itemView.findViewById(R.id.tvOrgUnit);
                tvFunctionalArea = itemView.findViewById(R.id.tvFunctionalArea);
                txtCartableTime = itemView.findViewById(R.id.txtCartableTime);
                tvSubjectGroup = itemView.findViewById(R.id.tvSubjectGroup);
                tvAttachmentCount = itemView.findViewById(R.id.tvAttachmentCount);
                imgShowOnMap = itemView.findViewById(R.id.imgShowOnMap);
                imgShowOnMap.setOnClickListener(this);
                // This shared listener is overwritten in onBind by a per-item one, so address taps
                // never reach onClick.
                tvAddress.setOnClickListener(this);
                tvCode.setOnClickListener(this);
                relExpand.setOnClickListener(this);
                relCollapse.setOnClickListener(this);


            }


            /**
             * Visibility is reset to the collapsed look first and then changed only when the model
             * says it is expanded. Without that reset, a recycled view could keep the expanded
             * look of an earlier item.
             */
            public void onBind(final CookieModel model, final int position) {
                CookieModel cookie = data.get(position);
                bottomPart.setVisibility(View.GONE);
                relCollapse.setVisibility(View.GONE);
                relExpand.setVisibility(View.VISIBLE);
                if (cookie.isExpanded()) {
                    bottomPart.setVisibility(View.VISIBLE);
                    relCollapse.setVisibility(View.VISIBLE);
                    relExpand.setVisibility(View.GONE);
                }
                tvSubject.setText(model.getSubjectName());
                tvSubjectGroup.setText(model.getSubjectGroupName());
                tvCode.setText(NumberHelper.toPersian(model.getCookieTrackingNo()));
                tvAddress.setText(model.getInformAddress());
                txtCartableTime.setText(NumberHelper.toPersian(model.getCookieSubmitTimeSolar()));
                tvStatus.setText(model.getCookieStatusName());
                tvAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty or missing addresses do nothing on tap; otherwise the full address
                        // appears in a simple dialog with a close button.
                        if (model.getInformAddress() != null && !model.getInformAddress().equals(""))
                            new AlertDialog.Builder(CookieListActivity.this)
                                    .setTitle("نشانی")
                                    .setMessage(model.getInformAddress())
                                    .setPositiveButton("بستن", null)
                                    .show();
                    }
                });
                // The feedback button needs both the item's feedback flag and a registered user;
                // for guests it stays hidden even on items that allow feedback.
                if (cookie.isFeedback() && !SpHandler.get(CookieListActivity.this).isGuest()) {
                    btnBazkhord.setVisibility(View.VISIBLE);
                } else {
                    btnBazkhord.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.imgShowOnMap) {
                    CookieModel model = data.get(getAdapterPosition());
                    // Coordinates are strings; a request without them ("" or null) or with text that
                    // is not a number shows the notice.
                    if (TextUtils.isEmpty(model.getLatitude()) || TextUtils.isEmpty(model.getLongitude())) {
                        new NotifDialog(CookieListActivity.this)
                                .setMessage("آدرس قابل نمایش روی نقشه نیست !")
                                .setType(NotifDialog.ERROR)
                                .show();
                        return;
                    }
                    // Parsing happens inside the try so that text such as "abc" falls through to
                    // the same notice as a missing coordinate.
                    try {
                        NavigationApi.start(
                                CookieListActivity.this,
                                new LatLng(
                                        Double.parseDouble(model.getLatitude()),
                                        Double.parseDouble(model.getLongitude())
                                )
                        );
                    } catch (NumberFormatException e) {
                        new NotifDialog(CookieListActivity.this)
                                .setMessage("آدرس قابل نمایش روی نقشه نیست !")
                                .setType(NotifDialog.ERROR)
                                .show();
                    }
                } else if (v.getId() == llyAttachs.getId()) {
                    CookieModel model = data.get(getAdapterPosition());
                    // Only the request id is passed; the two empty strings fill the other text
                    // arguments, and the type marks the list as attachments of a sent request.
                    DialogCartableAttachmentList dlg = new DialogCartableAttachmentList(
                            CookieListActivity.this,
                            "",
                            model.getCookieId(),
                            "",
                            DialogCartableAttachmentList.Type.sentCookie
                    );
                    dlg.show();
                } else if (v.getId() == R.id.btnBazkhord) {
                    Intent i = new Intent(CookieListActivity.this,BazkhordActivity.class);
                    // The whole model is passed to the feedback screen under the "cookie" key.
                    i.putExtra("cookie",data.get(getAdapterPosition()));
                    startActivity(i);
                } else if (v.getId() == R.id.llyFlow) {
                    DialogCookieFlow dlg = new DialogCookieFlow(CookieListActivity.this, data.get(getAdapterPosition()));
                    dlg.show();
                } else if (v.getId() == R.id.tvCode) {
                    new DialogCookieDetail(CookieListActivity.this, data.get(getAdapterPosition())).show();
                } else if (v.getId() == R.id.relCollapse) {
                    // The arrows are swapped right away, and then notifyDataSetChanged rebinds
                    // every row from model state. That rebind is what shows or hides bottomPart.
                    relCollapse.setVisibility(View.GONE);
                    relExpand.setVisibility(View.VISIBLE);
                    // The flag is flipped instead of set, so the result always follows the model's
                    // current value.
                    data.get(getAdapterPosition()).setExpanded(!data.get(getAdapterPosition()).isExpanded());
                    notifyDataSetChanged();
                } else if (v.getId() == R.id.relExpand) {
                    relExpand.setVisibility(View.GONE);
                    relCollapse.setVisibility(View.VISIBLE);
                    data.get(getAdapterPosition()).setExpanded(!data.get(getAdapterPosition()).isExpanded());
                    notifyDataSetChanged();
                }
            }
        }
    }
}
