/*
 * Shows map search results in RecyclerView rows, each giving an item's title and address passed
 * through NumberHelper.toPersian. The adapter keeps the list reference it was given, so rows
 * follow that list's current contents. A tap on a row hands that row's Item to the listener set
 * through setOnItemSelectListener.
 */
package ir.zalnetia.citizenqazvin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;

import java.util.List;

import org.neshan.servicessdk.search.model.Item;

public class SearchMapAdapter extends RecyclerView.Adapter<SearchMapAdapter.ViewHolder> {

    private Context context;
    private List<Item> mapModels;
    private OnItemSelectListener listener;

    public SearchMapAdapter(List<Item> mapModels, Context context) {
        this.mapModels = mapModels;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_map_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener captures the item bound at this position.
        final Item mapModel = mapModels.get(position);
        // If the conversion or a setText throws, the error is printed and any text not yet set
        // keeps what the recycled row showed before.
        try {
            holder.txtTitle.setText(NumberHelper.toPersian(mapModel.getTitle()));
            holder.txtAddress.setText(NumberHelper.toPersian(mapModel.getAddress()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is replaced on every bind because a recycled holder may have shown a
        // different item.
        holder.rootLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's listener field is read at tap time, so setOnItemSelectListener may
                // be called after the rows are bound.
                listener.onSelected(mapModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mapModels.size();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onSelected(Item mapModel);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLay;
        private TextView txtTitle, txtAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of search_map_result_item to be a LinearLayout.
            rootLay = (LinearLayout) itemView;
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtAddress = itemView.findViewById(R.id.txtAddress);
        }
    }
}
