/*
 * Backs an ExpandableListView with the groups list it is given, reading counts and items from that
 * list and each group's getChilderen() on every call. Group rows show SubjectGroupName. Child rows
 * show SubjectName, with the first match of query coloured red.
 */
package ir.zalnetia.citizenqazvin.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ir.zalnetia.citizenqazvin.Model.SubjectSuggestModel;
import ir.zalnetia.citizenqazvin.R;

import java.util.List;

/**
 * Subject groups (SubjectGroupName) with their subjects (getChilderen(), SubjectName) under
 * them. A non-empty query is coloured red inside the subject names, as the class strip of
 * DialogSubjectList2 does.
 */
public class ExpListSubjectAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SubjectSuggestModel> groups;
    /**
     * Must not be null: getChildView calls query.isEmpty() before any other check.
     */
    private String query;

    public ExpListSubjectAdapter(Context context, List<SubjectSuggestModel> groups, String query) {
        this.context = context;
        this.groups = groups;
        this.query = query;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChilderen().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChilderen().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when the lists change, so they cannot be reported
        // as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is no row to reuse; a reused row just gets its text
        // refilled.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_subject_exp_group, parent, false);
        ((TextView) convertView.findViewById(R.id.txtGroupName)).setText(groups.get(groupPosition).SubjectGroupName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_subject_exp_child, parent, false);
        TextView txtSubjectName = convertView.findViewById(R.id.txtSubjectName);
        String name = groups.get(groupPosition).getChilderen().get(childPosition).SubjectName;
        // Matching is case-sensitive and finds the first match only. For example, name "Street
        // lighting" with query "light" gives index 7, and the red span covers 7 to 12. A null name
        // or an empty query gives -1, and the plain name is set.
        int index = query.isEmpty() || name == null ? -1 : name.indexOf(query);
        if (index != -1) {
            Spannable result = new SpannableString(name);
            result.setSpan(new ForegroundColorSpan(Color.RED), index, index + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtSubjectName.setText(result);
        } else {
            txtSubjectName.setText(name);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked, so the list's child click listener gets
        // called for them.
        return true;
    }
}
