package app.guide.main.menu;

import android.widget.ExpandableListView;

import com.calvaza.android.guide.main.MainActivity;
import com.calvaza.android.util.Utils;

/**
 * A collapse group listener that captures group collapsing so we can handle Custom Walk menu
 */
public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public final MainActivity mainActivity;

    public GroupCollapseListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        Utils.printMsg("onGroupCollapse()@" + groupPosition);
        if (MainActivity.isCustomWalkGroup(mainActivity, groupPosition)) {
            mainActivity.onCustomTourSelected(0);
        }
    }

}
