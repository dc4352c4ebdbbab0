/*
 * Feeds a filterable suggestion drop-down. The constructor keeps one full copy of the nodes and
 * gives ArrayAdapter a second copy to show. Each filter pass scans the full copy and replaces the
 * shown list with the matches. convertResultToString makes the node path the text given for a
 * chosen suggestion.
 */
package ir.zalnetia.citizenqazvin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ir.zalnetia.citizenqazvin.Model.Library;
import ir.zalnetia.citizenqazvin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for the library search box: the nodes whose title or path contains the typed text.
 * A row handles its own tap and hands the node to OnItemClickListener; the caller fills the box
 * and closes the drop-down itself.
 */
public class LibrarySearchAdapter extends ArrayAdapter<Library> {

    private List<Library> allLibraries;
    private OnItemClickListener listener;

    public LibrarySearchAdapter(Context context, List<Library> libraries) {
        // Two separate copies are needed. ArrayAdapter's list is cleared and refilled on each
        // pass, while allLibraries stays whole, so a shorter query can bring dropped nodes back.
        super(context, R.layout.cell_library_search, new ArrayList<>(libraries));
        allLibraries = new ArrayList<>(libraries);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.cell_library_search, parent, false);
        final Library library = getItem(position);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(library.getLibraryTitle());
        ((TextView) view.findViewById(R.id.txtPath)).setText(library.getLibraryNodePath());
        // A click listener on the row view itself takes the tap, so the drop-down's own item click
        // is not used.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(library);
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Library> found = new ArrayList<>();
            // A null constraint counts as no text, which every non-null title or path contains, so
            // the whole list comes back. Matching is case-sensitive: "park" matches "City parks"
            // but not "Park".
            String text = constraint == null ? "" : constraint.toString();
            for (Library library : allLibraries) {
                if (contains(library.getLibraryTitle(), text) || contains(library.getLibraryNodePath(), text))
                    found.add(library);
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, where clear and addAll replace the shown
            // suggestions.
            clear();
            addAll((List<Library>) results.values);
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text placed in the box for a chosen suggestion is the node path, not its title.
            return ((Library) resultValue).getLibraryNodePath();
        }
    };

    private static boolean contains(String value, String text) {
        // A null field never matches, so a node with no path can still match on its title.
        return value != null && value.contains(text);
    }

    public interface OnItemClickListener {
        void onItemClick(Library library);
    }
}
