/*
 * Shows the list of comment strings it is given, in order, one cell_cookie_comment row each. The
 * list is held by reference and never changed here, so the owner's edits show once the owner
 * notifies the adapter.
 */
package ir.zalnetia.citizenqazvin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.zalnetia.citizenqazvin.R;

import java.util.List;

/**
 * The comments other citizens left on a cookie, one row each.
 */
public class CookieCommentsAdapter extends RecyclerView.Adapter<CookieCommentsAdapter.ViewHolder> {

    private Context context;
    private List<String> comments;

    public CookieCommentsAdapter(Context context, List<String> comments) {
        this.context = context;
        this.comments = comments;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_cookie_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A recycled row gets its text replaced on every bind, so no text from a previous comment
        // is left behind.
        holder.tvComment.setText(comments.get(position));
    }

    @Override
    public int getItemCount() {
        // The size is read from the list on each call, so the list passed in must not be null.
        return comments.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvComment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvComment = itemView.findViewById(R.id.tvComment);
        }
    }
}
