/*
 * Feeds an expandable list. Group rows come from the groups list, and each group's child rows come
 * from the tour list that groupTours holds for that group object. Group views show the group's
 * title and child views the tour's name. One child position is highlighted through the view's
 * activated state. setSelectedChildIndex stores that position and asks the list to redraw.
 */
package app.guide.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calvaza.android.entity.Tour;
import com.calvaza.android.u89.R;

import java.util.List;
import java.util.Map;

/**
 * The main menu: groups (tours, discovery walks, custom walks, tracks) with their tours as children.
 */
public class TourMenuAdapter extends BaseExpandableListAdapter {

	/** A menu group; idx 0 tours, 1 discovery walks, 2 custom walks, 3 tracks. */
	public static class TourMenuGroup {

		private final int idx;
		private final String title;

		public TourMenuGroup(int idx, String title) {
			this.idx = idx;
			this.title = title;
		}

		public int getIdx() {
			return idx;
		}

		public String getTitle() {
			return title;
		}
	}

	private final LayoutInflater inflater;
	private final List<TourMenuGroup> groups;
	private final Map<TourMenuGroup, List<Tour>> groupTours;
	/**
	 * -1 matches no child, so no row is activated until a tap is recorded. Only a child position
	 * is kept, with no group, so the row at that position is activated in every group that has
	 * one.
	 */
	private int selectedChildIndex = -1;

	public TourMenuAdapter(Context context, List<TourMenuGroup> groups, Map<TourMenuGroup, List<Tour>> groupTours) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.groupTours = groupTours;
	}

	/** Marks the tapped child row. */
	public void setSelectedChildIndex(int index) {
		selectedChildIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// TourMenuGroup has no equals or hashCode, so the map keys must be the same objects as
		// those in groups. A group with no entry makes get return null, and size then throws.
		return groupTours.get(groups.get(groupPosition)).size();
	}

	@Override
	public TourMenuGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Tour getChild(int groupPosition, int childPosition) {
		return groupTours.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. Because hasStableIds is false, the list does not rely on them
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled view is passed in. The cast below needs the layout's
			// root view to be a TextView.
			convertView = inflater.inflate(R.layout.menu_group_item, parent, false);
		}
		((TextView) convertView).setText(getGroup(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_child_item, parent, false);
		}
		((TextView) convertView).setText(getChild(groupPosition, childPosition).getTourName());
		// Set on every bind, so a recycled row loses the highlight it had for an earlier position.
		// Example: with index 2, only child 2 is activated.
		convertView.setActivated(childPosition == selectedChildIndex);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets every child row receive taps, including rows flagged with isHeader.
		return true;
	}
}
