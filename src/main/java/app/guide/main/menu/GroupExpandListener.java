package app.guide.main.menu;

import android.widget.ExpandableListView;

import com.calvaza.android.guide.main.MainActivity;
import com.calvaza.android.util.Utils;

/**
 * An expand group listener that captures group expansions so we can handle Custom Walk menu
 */
public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public final MainActivity mainActivity;

    public GroupExpandListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        Utils.printMsg("onGroupExpand()@" + groupPosition);
        if (MainActivity.isCustomWalkGroup(mainActivity, groupPosition)) {
            mainActivity.onCustomTourSelected(0);
        }
    }

}
