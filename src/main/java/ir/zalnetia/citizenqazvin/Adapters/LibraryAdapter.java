/*
 * Shows the list it was given, or the one last set with setNewData, one cell_library row per
 * Library. The date shows with Persian digits, and a mark appears on nodes that have children. A
 * tap hands the row's node to the listener, and the listener decides what happens next.
 */
package ir.zalnetia.citizenqazvin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.zalnetia.citizenqazvin.Model.Library;
import ir.zalnetia.citizenqazvin.R;
import ir.zalnetia.citizenqazvin.Utils.NumberHelper;

import java.util.List;

/**
 * One level of the library tree: each row shows the node's title and date, with a mark when the
 * node has children, and hands the tapped node to OnItemClickListener.
 */
public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.ViewHolder> {

    private Context context;
    private List<Library> libraries;
    /**
     * May be null; taps then do nothing.
     */
    private OnItemClickListener listener;

    public LibraryAdapter(Context context, List<Library> libraries) {
        this.context = context;
        this.libraries = libraries;
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void setNewData(List<Library> libraries) {
        // The list is used as given, not copied. notifyDataSetChanged redraws every row, since
        // positions may now point at different nodes.
        this.libraries = libraries;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_library, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Library library = libraries.get(position);
        holder.txtTitle.setText(library.getLibraryTitle());
        // A null date shows as empty text and is never passed to NumberHelper.toPersian.
        holder.txtDate.setText(library.getInsertTimeSolar() != null ? NumberHelper.toPersian(library.getInsertTimeSolar()) : "");
        // GONE rather than INVISIBLE, so the mark takes no space on a node without children.
        holder.txtHasChild.setVisibility(library.isHaveChild() ? View.VISIBLE : View.GONE);
        // The click listener is set again on each bind and captures this row's Library, so a
        // recycled row reports the node it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(library);
            }
        });
    }

    @Override
    public int getItemCount() {
        return libraries.size();
    }

    public interface OnItemClickListener {
        void onClick(Library library);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle, txtDate, txtHasChild;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtHasChild = itemView.findViewById(R.id.txtHasChild);
        }
    }
}
