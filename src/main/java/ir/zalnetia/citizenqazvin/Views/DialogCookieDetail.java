/*
 * Full-screen dialog listing one cookie's detail entries as "caption : value" lines. show() builds
 * the window, binds the views and calls getData, which requests the details by the model's
 * tracking number and attaches a CookieDetailAdapter when they arrive. The flow button opens
 * DialogCookieFlow for the same model, and the back button cancels the dialog.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.Model.CookieDetailModel;
import ir.zalnetia.citizenqazvin.Model.CookieModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;

import java.util.ArrayList;

public class DialogCookieDetail implements View.OnClickListener {

    /**
     * Created anew on each show() call and null before the first one.
     */
    public Dialog dialog;
    private AVLoadingIndicatorView pb;
    private ImageView btnBack;
    private RecyclerView rv;
    private Context context;
    private LinearLayoutManager layoutManager;

    private CookieModel model;
    private Button btnShowFlow;

    public DialogCookieDetail(Context context, CookieModel model) {
        this.context = context;
        this.model = model;
    }

    public void show() {


        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cookie_detail);
        // The transparent background and the cleared dim flag let the screen behind show around
        // the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Current window attributes are copied so that only width and height change, filling the
        // screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


        rv = (RecyclerView) dialog.findViewById(R.id.rv);
        pb = (AVLoadingIndicatorView) dialog.findViewById(R.id.pb);
        btnBack = (ImageView) dialog.findViewById(R.id.btnBack);
        btnShowFlow = (Button) dialog.findViewById(R.id.btnShowFlow);

        // Hidden here, then made visible again by getData right after.
        pb.setVisibility(View.GONE);
        btnBack.setOnClickListener(this);
        btnShowFlow.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        // The request starts before dialog.show(), because its callback needs only rv and pb,
        // which are already bound.
        getData();

        // Any exception thrown while showing is ignored, so the dialog can fail to appear without
        // notice.
        try {
            dialog.show();
        } catch (Exception e) {
        }

    }


    private void getData() {

        pb.setVisibility(View.VISIBLE);
        // A new Volley request queue is created on each call.
        ApiServices.getShared().getCookieDetails(context, Volley.newRequestQueue(context), new ApiServices.OnCookieDetailsResponseRecieved() {
            @Override
            public void onCookieDetailsResponseRecieved(ErrorModel errorModel, ArrayList<CookieDetailModel> data) {
                // Only a null errorModel hides the indicator and attaches the list; otherwise the
                // indicator stays visible with no rows.
                if (errorModel == null) {
                    pb.setVisibility(View.GONE);
                    rv.setAdapter(new CookieDetailAdapter(data));
                }
            }
        }, model.getCookieTrackingNo());


    }

    @Override
    public void onClick(View view) {
        // The flow dialog opens on top, and this dialog stays open beneath it.
        if (view.getId() == R.id.btnShowFlow) {
            new DialogCookieFlow(context, model).show();
        }
        if (view.getId() == R.id.btnBack) {
            dialog.cancel();
        }
    }


    /**
     * An inner class, so it inflates cells with the outer dialog's context, binding one text line
     * per entry.
     */
    public class CookieDetailAdapter extends RecyclerView.Adapter<CookieDetailAdapter.ViewHolder> {

        ArrayList<CookieDetailModel> data = new ArrayList<>();


        public CookieDetailAdapter(ArrayList<CookieDetailModel> data) {
            // Replaces the default empty list with the caller's list object itself, with no copy
            // made.
            this.data = data;
        }

        @Override
        public CookieDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_cookie_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(CookieDetailAdapter.ViewHolder holder, int position) {


            // For example, caption "Status" and value "Open" show as "Status : Open".
            holder.tv.setText(data.get(position).getCaption() + " : " + data.get(position).getValue());

        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tvContent);

            }
        }
    }


}
