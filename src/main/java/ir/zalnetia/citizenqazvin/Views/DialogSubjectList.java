/*
 * Shows a bottom-bar dialog that lets the user pick a subject from a tree built out of a flat list
 * of SubjectModel items. The constructor splits the list into top-level groups, those with no
 * parent id, and attaches two levels of children to each group by matching parent ids. show()
 * wires a GroupAdapter that nests a SubGroup1Adapter in each group row, and that adapter in turn
 * nests a SubGroup2Adapter in each of its rows. A search box swaps the group rows for name matches
 * and restores them when the query is short. Row clicks report a parent and a child to the
 * OnsubjectSelectedListener.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.zalnetia.citizenqazvin.Model.SubjectModel;
import ir.zalnetia.citizenqazvin.R;

import java.util.ArrayList;
import java.util.List;

public class DialogSubjectList extends BasicBottmBarDialog {
    /**
     * The full flat list as passed to the constructor; search runs over it, so matches can come
     * from any depth.
     */
    private ArrayList<SubjectModel> subjects = new ArrayList<>();
    private RecyclerView rv_subject, rvGroup;
    private Context context;
    private LinearLayoutManager layoutManager;
    private SubjectListAdapter adapter;
    private EditText etSearch;
    /**
     * Top-level subjects only. GroupAdapter starts out holding this same list object.
     */
    private ArrayList<SubjectModel> groupList = new ArrayList<>();
    private GroupAdapter groupAdapter;
    /**
     * Copy of the top-level groups that the search box falls back to when the query has three
     * characters or fewer.
     */
    private ArrayList<SubjectModel> subjectsCurrent = new ArrayList<>();
    private SubjectModel subjectGroup = null;
    /**
     * Stays null until setListener is called; the click handlers check for null before calling it.
     */
    private OnsubjectSelectedListener listener = null;

    public DialogSubjectList(Context context, ArrayList<SubjectModel> subjects, int screenHeight) {
        super(context, R.layout.dialog_subject, screenHeight);
        this.context = context;

        this.subjects = subjects;
        // subjects without a parent are the top-level groups
        for (int a = 0; a < subjects.size(); a++) {
            // An empty-string parent id counts as top level, just like a null one.
            if(subjects.get(a).getParentId()==null || subjects.get(a).getParentId().equals("")){
                groupList.add(subjects.get(a));
            }
        }

        // This is a separate list, so later changes to the adapter's list do not reach this
        // fallback.
        subjectsCurrent = new ArrayList<>(groupList);

        // attach two levels of children below each group
        for (int a = 0; a < groupList.size(); a++) {
            // Example: for A (no parent), B (parent A) and C (parent B), A gets children [B], and
            // then B gets [C] in the inner loop. Deeper levels are not attached.
            groupList.get(a).setChildren(getChildOf(groupList.get(a).getId()));
            for (int b = 0; b <groupList.get(a).getChildren().size(); b++) {
                groupList.get(a).getChildren().get(b).setChildren(getChildOf(groupList.get(a).getChildren().get(b).getId()));
            }
        }
    }

    /**
     * Scans the whole flat list once per call, keeping items whose parent id equals id. Items with
     * a null parent never match, and a null id gives an empty list.
     */
    private ArrayList<SubjectModel> getChildOf(String id){
        ArrayList<SubjectModel> children = new ArrayList<>();
        for (int a = 0; a < subjects.size(); a++) {
            if(subjects.get(a).getParentId()!=null && subjects.get(a).getParentId().equals(id)){
                children.add(subjects.get(a));
            }
        }
        return  children;
    }


    @Override
    public void show() {
        // The views are looked up only after super.show(), because they are read from the base
        // class's dialog.
        super.show();
        rv_subject = dialog.findViewById(R.id.rv_subject);
        rvGroup = dialog.findViewById(R.id.rvGroup);

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvGroup.setLayoutManager(layoutManager);

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        rvGroup.setLayoutAnimation(animation);

        adapter = new SubjectListAdapter(groupList);

        // The adapter receives the groupList object itself, not a copy.
        groupAdapter = new GroupAdapter(context, groupList);
        rvGroup.setAdapter(groupAdapter);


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
                // Filtering starts at four characters. For example, "abcd" filters, while "abc" or
                // a cleared box restores the top-level groups.
                if (s.length() > 3) {
                    ArrayList<SubjectModel> searchList = new ArrayList<>();
                    for (int a = 0; a < subjects.size(); a++) {
                        // This is a plain substring test on the name, so case must match. Each hit
                        // becomes a top-level row, whatever its depth in the tree.
                        if(subjects.get(a).getName().contains(s)){
                            searchList.add(subjects.get(a));
                        }
                    }

                        // Assigning a new list, instead of clearing the current one, keeps the
                        // first-time shared groupList from being emptied.
                        groupAdapter.groupList = new ArrayList<>();
                        groupAdapter.groupList.addAll(searchList);

                        groupAdapter.notifyDataSetChanged();
                        // The fall-down animation replays only for search results, not when the
                        // groups are restored.
                        rvGroup.scheduleLayoutAnimation();
                } else {
                    groupAdapter.groupList = new ArrayList<>();
                    groupAdapter.groupList.addAll(subjectsCurrent);
                    groupAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setListener(OnsubjectSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The first argument is the row's parent context and the second is the clicked item.
     */
    public interface OnsubjectSelectedListener{
        void onSubjectSelected(SubjectModel parent , SubjectModel child);
    }

    private boolean isNotInList = false;
    private ArrayList<SubjectModel> searchList = new ArrayList<>();

    private boolean isNotInList(SubjectModel s){
        for (int a = 0; a <subjects.size() ; a++) {
            if(subjects.get(a)==s){
                isNotInList=true;
            }else {
                isNotInList=false;
            }
        }

        return isNotInList;
    }

    private void addToSearchList(SubjectModel s){
        if(isNotInList(s)){
            searchList.add(s);
        }
    }

    /**
     * Binds only the subject name into cell_subject rows. Its row click handler is empty.
     */
    public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> {

        public ArrayList<SubjectModel> data = new ArrayList<>();

        public SubjectListAdapter(ArrayList<SubjectModel> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cell_subject, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SubjectModel subject = data.get(position);
            holder.tvSubject.setText(subject.getName());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvSubject;
            private LinearLayout layout;
            private ImageView img;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvSubject = itemView.findViewById(R.id.tv_subject);
                layout = itemView.findViewById(R.id.cell_subject);
                layout.setOnClickListener(this);
                img = itemView.findViewById(R.id.img);
            }

            @Override
            public void onClick(View v) {
            }
        }

    }

    /**
     * Renders one cell_group row per item in groupList. Each row hosts its own nested list of that
     * item's children.
     */
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
        private Context context;
        List<SubjectModel> groupList = new ArrayList<>();

        public GroupAdapter(Context context, List<SubjectModel> groupList) {
            this.context = context;
            this.groupList = groupList;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_group, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The item's children are passed as the first-level list. Only groups and their direct
            // children had children attached by the constructor.
            holder.bind(groupList.get(position), position ,groupList.get(position).getChildren());
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }

        public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView tvGroupName;
            RecyclerView rvSubGroup1;
            LinearLayout cellSubject;

            public Holder(View itemView) {
                super(itemView);
                tvGroupName = itemView.findViewById(R.id.tvGroupName);
                rvSubGroup1 = itemView.findViewById(R.id.rvSubGroup1);

                cellSubject = itemView.findViewById(R.id.cellSubject);
                cellSubject.setOnClickListener(this);

            }

            /**
             * Each bind builds a new layout manager and a new SubGroup1Adapter, so a recycled row
             * shows the current subject's children and not stale ones. The group is passed along
             * as the parent for its children's clicks.
             */
            public void bind(SubjectModel subject, int position , List<SubjectModel> subGroupList1) {
                tvGroupName.setText(subject.getName());

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
                rvSubGroup1.setLayoutManager(layoutManager);

                SubGroup1Adapter subGroup1Adapter = new SubGroup1Adapter(context,subGroupList1 ,subject);
                rvSubGroup1.setAdapter(subGroup1Adapter);
            }

            @Override
            public void onClick(View v) {
                // The click is registered on cellSubject, so this id check matches clicks on that
                // view.
                if (v.getId() == R.id.cellSubject) {

                    Log.d("ClickGroupAdapter", "Done!");
                    Toast.makeText(context, "hggkj;lj", Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        // getAdapterPosition maps the clicked holder to its current index in
                        // groupList. During a search, that index points into the search results.
                        listener.onSubjectSelected(subjectGroup, groupList.get(getAdapterPosition()));
                    }
                }

            }
        }
    }


    /**
     * Lists the first-level children of one group in cell_subgroup1 rows. It remembers the group
     * as parent so that clicks can report it.
     */
    public class SubGroup1Adapter extends RecyclerView.Adapter<SubGroup1Adapter.Holder> {
        public Context context;
        List<SubjectModel> subGroupList1;
        SubjectModel parent ;


        public SubGroup1Adapter(Context context ,  List<SubjectModel> subGroupList1 , SubjectModel parent) {
            this.context = context;
            this.subGroupList1 = subGroupList1;
            this.parent = parent;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_subgroup1, parent, false));
        }


        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // When an item has no children list, bind is skipped and the row is left without its
            // name or nested list set.
            if(subGroupList1.get(position).getChildren()!=null){
                holder.bind(subGroupList1.get(position) ,  position , subGroupList1.get(position).getChildren());
            }

        }


        @Override
        public int getItemCount() {
            return subGroupList1.size();
        }

        public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView tvNameSubGroup1;
            RecyclerView rvSubGroup2;
            LinearLayout cellSubject;
            View viewLine;

            public Holder(View itemView) {
                super(itemView);
                rvSubGroup2 = itemView.findViewById(R.id.rvSubGroup2);
                tvNameSubGroup1 = itemView.findViewById(R.id.tvNameSubGroup2);
                viewLine = itemView.findViewById(R.id.viewLine);
                cellSubject = itemView.findViewById(R.id.cellSubject);
                cellSubject.setOnClickListener(this);
            }

            public void bind(SubjectModel subject , int position , List<SubjectModel> subGroupList2 ) {
                tvNameSubGroup1.setText(subject.getName());

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                // Visibility is reset to visible first because holders are recycled. Otherwise a
                // holder that was once at position 0 would keep its line hidden in other
                // positions.
                viewLine.setVisibility(View.VISIBLE);
                // no separator line above the first item
                if(position==0) viewLine.setVisibility(View.GONE);

                rvSubGroup2.setLayoutManager(layoutManager);

                SubGroup2Adapter subGroup2Adapter = new SubGroup2Adapter(context,subGroupList2);
                rvSubGroup2.setAdapter(subGroup2Adapter);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cellSubject) {

                    Log.d("ClickSubGroup1Adapter", "Done!");
                    if (listener != null) {
                        // Reports the group this adapter was built for, together with the clicked
                        // first-level child.
                        listener.onSubjectSelected(parent, subGroupList1.get(getAdapterPosition()));
                    }
                }
            }


        }
    }

    /**
     * Built by SubGroup1Adapter.Holder.bind with the children of one first-level subject, and
     * inflates cell_subgroup2 for its rows.
     */
    public class SubGroup2Adapter extends RecyclerView.Adapter<SubGroup2Adapter.Holder> {
        public Context context;
        List<SubjectModel> subGroupList2;


        public SubGroup2Adapter(Context context ,  List<SubjectModel> subGroupList2 ) {
            this.context = context;
            this.subGroupList2 = subGroupList2;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_subgroup2, parent, false));
        }


        @Override
        public void onBindViewHolder(Holder holder, int position) {
        }


        @Override
        public int getItemCount() {
            return 0;
        }

        public class Holder extends RecyclerView.ViewHolder {


            public Holder(View itemView) {
                super(itemView);
            }
        }

    }

}
