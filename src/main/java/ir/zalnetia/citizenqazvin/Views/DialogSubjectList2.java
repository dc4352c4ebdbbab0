/*
 * Presents a bottom dialog for choosing a subject. A horizontal strip of subject classes sits on
 * top, and below it an expandable list shows the selected class's groups with their subjects. The
 * constructor derives one entry per class from the flat subject list, and show() wires the views.
 * Binding the selected strip row is what rebuilds the expandable list, so every class change goes
 * through notifyDataSetChanged on the strip adapter. Typing four or more characters in the search
 * box swaps in a filtered, fully expanded list for the same class, and a tapped subject is passed
 * to the listener given in setListener.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.zalnetia.citizenqazvin.Adapters.ExpListSubjectAdapter;
import ir.zalnetia.citizenqazvin.Model.SubjectSuggestModel;
import ir.zalnetia.citizenqazvin.R;

import java.util.ArrayList;
import java.util.List;

public class DialogSubjectList2 extends BasicBottmBarDialog {
    private EditText etSearch;
    private RecyclerView rvFilters;
    private ExpandableListView expSubjectList;
    private RecyclerView rv;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManager2;
    /**
     * allSubjectsMain keeps the list passed in, while allSubjects is the list the group builders
     * read. The constructor makes both the same list object, and only search(String) replaces
     * allSubjects with a filtered copy.
     */
    private ArrayList<SubjectSuggestModel> allSubjectsMain = new ArrayList<>();
    private ArrayList<SubjectSuggestModel> subjectClasssMain = new ArrayList<>();

    private ArrayList<SubjectSuggestModel> subjectClasss = new ArrayList<>();
    private ArrayList<SubjectSuggestModel> allSubjects = new ArrayList<>();
    private List<SubjectSuggestModel> finalList = new ArrayList<>();
    private Context context;

    public DialogSubjectList2(Context context, ArrayList<SubjectSuggestModel> allSubjects, int screenHeight) {
        super(context, R.layout.dialog_subject2, screenHeight);

        this.context = context;
        this.allSubjects = allSubjects;
        // Built before show(), so the strip adapter and the default-class lookup have their
        // entries ready.
        subjectClasss = fillData(allSubjects);

        this.allSubjectsMain = allSubjects;
        subjectClasssMain = fillData(allSubjects);


    }

    // One entry per distinct subject class
    private ArrayList<SubjectSuggestModel> fillData(ArrayList<SubjectSuggestModel> allSubjects) {
        ArrayList<SubjectSuggestModel> res = new ArrayList<>();
        for (SubjectSuggestModel m : allSubjects) {
            // Keeps the first subject met for each class id, so class ids [1, 1, 2, 1, 3] yield
            // the subjects at indexes 0, 2 and 4, in input order.
            if (indexOfSubjectClass(res, m.SubjectClassId) == -1)
                res.add(m);
        }
        return res;
    }

    /**
     * These linear scans return the first index whose id matches, or -1. The element's id field is
     * called with equals, so it must not be null. The group builders use these scans to keep
     * groups and subjects from repeating.
     */
    private int indexOfSubjec(List<SubjectSuggestModel> arr, String subjectId) {
        for (int i = 0; i < arr.size(); i++)
            if (arr.get(i).SubjectId.equals(subjectId))
                return i;
        return -1;
    }

    private int indexOfSubjectGroup(List<SubjectSuggestModel> arr, String id) {
        for (int i = 0; i < arr.size(); i++)
            if (arr.get(i).SubjectGroupId.equals(id))
                return i;
        return -1;
    }

    private int indexOfSubjectClass(List<SubjectSuggestModel> arr, String id) {
        for (int i = 0; i < arr.size(); i++)
            if (arr.get(i).SubjectClassId.equals(id))
                return i;
        return -1;
    }

    public boolean isShown() {
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }

    @Override
    public void show() {
        // The view lookups below need dialog to hold the inflated layout, so they come after
        // super.show().
        super.show();
        rvFilters = dialog.findViewById(R.id.rvFilter);
        expSubjectList = dialog.findViewById(R.id.expSubjectList);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        layoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rvFilters.setLayoutManager(layoutManager2);
        AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        // The strip gets the same list object as subjectClasss. With selectedSubjectClassPosition
        // still 0, binding row 0 already fills the expandable list with the first class before the
        // delayed default selection runs.
        rvFilters.setAdapter(new FilterAdapter(subjectClasss));

        final Handler handler = new Handler();
        // Runs 200 ms after the adapter is set; setSelectedItem then rebinds every row, so the
        // expandable list is rebuilt for the default class.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Select the last class flagged as default
                int defaultPosition = 0;
                int position = 0;
                // Keeps the last default-flagged index: with classes [A default, B, C default] the
                // strip selects 2, and with none flagged it stays at 0.
                for (SubjectSuggestModel m : subjectClasss) {
                    if (m.SubjectClassIsDefault) {
                        defaultPosition = position;
                    }
                    position++;
                }
                ((FilterAdapter) rvFilters.getAdapter()).setSelectedItem(defaultPosition);

            }
        }, 200);


        etSearch = dialog.findViewById(R.id.edit_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only four or more characters start a search: "abcd" filters, while "abc" or a
                // cleared box returns to the class's full list.
                if (s.length() > 3) {
                    isSearching = true;
                    search = s.toString();
                    // The result is kept in searchResultList and the text in search, which the
                    // strip binding reads to colour matching class names in red.
                    searchResultList = generateSearchList(selectedSubjectClassPosition, s.toString());
                    expSubjectList.setAdapter(new ExpListSubjectAdapter(context, searchResultList, s.toString()));
                    // Every group is expanded so matching subjects are visible at once; the full
                    // list in the else branch is set without expanding any group.
                    for (int i = 0; i < searchResultList.size(); i++) {
                        expSubjectList.expandGroup(i);
                    }

                } else {
                    isSearching = false;
                    expSubjectList.setAdapter(new ExpListSubjectAdapter(context, generateFinalList(selectedSubjectClassPosition), ""));
                }
            }
        });


    }

    /**
     * Rebuilds allSubjects from allSubjectsMain with the entries whose search text, group name or
     * subject name contains the text, case-sensitively. Later generateFinalList and
     * generateSearchList calls then work on that narrowed list, and the strip is redrawn.
     */
    private void search(String search) {
        this.search = search;
        allSubjects = new ArrayList<>();
        for (SubjectSuggestModel s : allSubjectsMain) {
            if (s.SubjectSerchText.contains(search) || s.SubjectGroupName.contains(search) || s.SubjectName.contains(search))
                allSubjects.add(s);
        }

        rvFilters.getAdapter().notifyDataSetChanged();

    }


    public void setListener(OnsubjectSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Draws one row per class. The row at selectedSubjectClassPosition is the one whose binding
     * loads the expandable list and installs the child click handler.
     */
    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

        ArrayList<SubjectSuggestModel> subjectClasss;


        public FilterAdapter(ArrayList<SubjectSuggestModel> subjectClasss) {
            this.subjectClasss = subjectClasss;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.card_subject_class_filter, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

            SubjectSuggestModel m = subjectClasss.get(i);


            viewHolder.tvTitle.setText(m.SubjectClassName);

            // The expandable list is rebuilt here on every bind of the selected row, so any
            // notifyDataSetChanged on the strip replaces whatever list was shown below, search
            // results included.
            if (selectedSubjectClassPosition == i) {


                expSubjectList.setAdapter(new ExpListSubjectAdapter(context, generateFinalList(i), ""));
                expSubjectList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // The clicked child is looked up in the list that is currently shown: search
                        // results, or the whole class when a class was tapped during a search.
                        if (listener != null)
                            listener.onSubjectSelected((SubjectSuggestModel) parent.getExpandableListAdapter().getChild(groupPosition, childPosition));
                        return true;
                    }
                });

            }


            // index comes from the same contains/indexOf pair, so it is never -1 here; for
            // example, a search of "شهری" inside "خدمات شهری" colours characters 6 to 9.
            if (isSearching && m.SubjectClassName.contains(search)) {
                Spannable result = new SpannableString(m.SubjectClassName);
                int index = m.SubjectClassName.indexOf(search);
                result.setSpan(new ForegroundColorSpan(Color.RED), index, index + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvTitle.setText(result);


            } else {
                // Outside a match, only the selected class is drawn in the accent colour, and
                // every other row uses the primary text colour.
                if (i == selectedSubjectClassPosition) {
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorPrimaryText));
                }
            }

        }

        @Override
        public int getItemCount() {
            return subjectClasss.size();
        }

        /**
         * Called from show()'s delayed task to pick the default class; a tap in ViewHolder does
         * the same through onClick.
         */
        public void setSelectedItem(int i) {
            selectedSubjectClassPosition = i;
            notifyDataSetChanged();
        }


        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView tvTitle;
            public LinearLayout lly;

            public ViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tvTitle);
                lly = v.findViewById(R.id.lly);
                lly.setOnClickListener(this);

            }


            @Override
            public void onClick(View v) {
                if (v.getId() == lly.getId()) {
                    // Rebinding all rows moves the accent colour and makes the newly selected row
                    // rebuild the expandable list.
                    selectedSubjectClassPosition = getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shared by the strip adapter, the search watcher and both list builders. It indexes
     * subjectClasss, so it must stay below that list's size.
     */
    private int selectedSubjectClassPosition = 0;

    /**
     * Null until setListener is called. While it is null, child clicks are still consumed, since
     * onChildClick returns true, but nothing is reported.
     */
    private OnsubjectSelectedListener listener = null;

    // Groups of the given class, each holding only the subjects whose name contains filterValue
    private List<SubjectSuggestModel> generateSearchList(int classPosition, String filterValue) {

        // Walks allSubjects for subjects of the selected class. The first subject of each group
        // not yet in res becomes that group's entry, and a group left out is tried again at each
        // of its subjects. For example, a(g1, "road"), b(g1, "park") and c(g2, "lamp") with filter
        // "oa" give [a with children [a]]; g2 is dropped because none of its children matched.
        SubjectSuggestModel s = subjectClasss.get(classPosition);
        List<SubjectSuggestModel> res = new ArrayList<>();
        for (int m = 0; m < allSubjects.size(); m++) {
            if (allSubjects.get(m).SubjectClassId.equals(s.SubjectClassId) && indexOfSubjectGroup(res, allSubjects.get(m).SubjectGroupId) == -1) {
                // The group entry is the subject object from allSubjects itself, not a copy, so
                // setChilderen is called on that shared object, as generateFinalList also does.
                SubjectSuggestModel subjectGroup = allSubjects.get(m);
                List<SubjectSuggestModel> resGroup = new ArrayList<>();

                for (int t = 0; t < allSubjects.size(); t++) {
                    // Matches on group id only, so it also takes the group's own first subject;
                    // indexOfSubjec skips repeated subject ids.
                    if (allSubjects.get(t).SubjectGroupId.equals(subjectGroup.SubjectGroupId) && indexOfSubjec(resGroup, allSubjects.get(t).SubjectId) == -1 && allSubjects.get(t).SubjectName.contains(filterValue)) {
                        resGroup.add(allSubjects.get(t));
                    }
                }
                if (!resGroup.isEmpty()) {
                    subjectGroup.setChilderen(resGroup);

                    res.add(subjectGroup);

                }
            }
        }


        return res;

    }

    /**
     * isSearching and search are set by the text watcher and read when strip rows are bound.
     */
    boolean isSearching = false;
    private List<SubjectSuggestModel> searchResultList;
    String search = "";


    // Groups of the given class, each holding all of its subjects
    private List<SubjectSuggestModel> generateFinalList(int classPosition) {

        // Same walk as generateSearchList without the name filter, so every group of the class
        // appears: subjects a(g1), b(g1) and c(g2) give [a with [a, b], c with [c]].
        SubjectSuggestModel s = subjectClasss.get(classPosition);
        List<SubjectSuggestModel> res = new ArrayList<>();
        for (int m = 0; m < allSubjects.size(); m++) {
            if (allSubjects.get(m).SubjectClassId.equals(s.SubjectClassId) && indexOfSubjectGroup(res, allSubjects.get(m).SubjectGroupId) == -1) {
                SubjectSuggestModel subjectGroup = allSubjects.get(m);
                List<SubjectSuggestModel> resGroup = new ArrayList<>();

                for (int t = 0; t < allSubjects.size(); t++) {
                    if (allSubjects.get(t).SubjectGroupId.equals(subjectGroup.SubjectGroupId) && indexOfSubjec(resGroup, allSubjects.get(t).SubjectId) == -1) {
                        resGroup.add(allSubjects.get(t));
                    }
                }
                subjectGroup.setChilderen(resGroup);

                res.add(subjectGroup);
            }
        }

        return res;

    }

    /**
     * Receives the subject taken from the clicked child row.
     */
    public interface OnsubjectSelectedListener {
        void onSubjectSelected(SubjectSuggestModel subjectSuggestModel);
    }

}
