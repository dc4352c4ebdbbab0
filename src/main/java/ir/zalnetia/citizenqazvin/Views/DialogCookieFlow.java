/*
 * Full-screen dialog showing the processing history of one cookie, one row per step with its solar
 * date, department and status. show() builds the window, binds the views and calls getData.
 * getData requests the flow by tracking number on a queue tied to the dialog's lifetime and, on
 * success, fills a CookieFlowAdapter. The back button cancels the dialog, and because cancelling
 * ends in a dismiss, that also stops the queue.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import ir.zalnetia.citizenqazvin.Model.CookieFloaModel;
import ir.zalnetia.citizenqazvin.Model.CookieModel;
import ir.zalnetia.citizenqazvin.Model.ErrorModel;
import ir.zalnetia.citizenqazvin.Network.ApiServices;
import ir.zalnetia.citizenqazvin.R;

import java.util.ArrayList;

public class DialogCookieFlow implements View.OnClickListener {

    /**
     * Assigned by show(), and both getData and onClick rely on it being set.
     */
    public Dialog dialog;
    private AVLoadingIndicatorView pb;
    private ImageView btnBack;
    private RecyclerView rv;
    private Context context;
    private LinearLayoutManager layoutManager;

    private CookieModel model;

    public DialogCookieFlow(Context context, CookieModel model) {
        this.context = context;
        this.model = model;
    }

    public void show() {


        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cookie_flow);

        // The window attributes are copied first so that only the size changes to fill the screen.
        // Unlike the detail dialog, the background and dimming are left as they are.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);


        rv = (RecyclerView) dialog.findViewById(R.id.rv);
        pb = (AVLoadingIndicatorView) dialog.findViewById(R.id.pb);
        btnBack = (ImageView) dialog.findViewById(R.id.btnBack);

        // Hidden here and shown again at once by getData.
        pb.setVisibility(View.GONE);
        btnBack.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        // Must follow the dialog's creation and the view lookups, because getData uses pb and rv
        // and registers a listener on the dialog.
        getData();

        // Any exception thrown while showing is ignored.
        try {
            dialog.show();
        } catch (Exception e) {
        }

    }


    private void getData() {

        pb.setVisibility(View.VISIBLE);
        // The dialog's own request queue, stopped once the dialog is closed.
        RequestQueue queue = Volley.newRequestQueue(context);
        // Setting this listener replaces any dismiss listener the dialog had before.
        dialog.setOnDismissListener(d -> queue.stop());
        ApiServices.getShared().getCookieFlow(context, queue, new ApiServices.OnCookieFlowResponseRecieved() {
            @Override
            public void onCookieFlowResponseRecieved(ErrorModel errorModel, ArrayList<CookieFloaModel> data) {
                // On error the progress indicator is hidden and the list stays empty.
                pb.setVisibility(View.GONE);
                if (errorModel == null) {
                    // The list is attached only for a null errorModel.
                    rv.setAdapter(new CookieFlowAdapter(data));
                }
            }
        }, model.getCookieTrackingNo());


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            dialog.cancel();
        }
    }

    public class CookieFlowAdapter extends RecyclerView.Adapter<CookieFlowAdapter.ViewHolder> {

        /**
         * Holds the default empty list until the constructor replaces it with its argument.
         */
        ArrayList<CookieFloaModel> data = new ArrayList<>();


        public CookieFlowAdapter(ArrayList<CookieFloaModel> data) {
            this.data = data;
        }

        @Override
        public CookieFlowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_cookie_flow, parent, false));
        }

        @Override
        public void onBindViewHolder(CookieFlowAdapter.ViewHolder holder, int position) {


            // Each row fills three lines labelled date, organizational unit and status, in that
            // order, each label followed by the entry's value.
            holder.tv.setText("تاریخ : " + data.get(position).getActionTimeSolar());
            holder.tv2.setText("واحد سازمانی : " + data.get(position).getCookieFlowDepartment());
            holder.tv3.setText("وضعیت : " + data.get(position).getCookieStatusName());

        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        /**
         * Holds the three text views, found once per inflated cell.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;
            public TextView tv2;
            public TextView tv3;

            public ViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tvContent);
                tv2 = (TextView) itemView.findViewById(R.id.tvContent2);
                tv3 = (TextView) itemView.findViewById(R.id.tvContent3);

            }
        }
    }


}
