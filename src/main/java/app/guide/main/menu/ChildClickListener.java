/*
 * Routes a click on a tour menu child to the MainActivity handler for its group, then marks that
 * child as the selected and checked row. The group's getIdx value, not its position, picks the
 * branch: 0 tours, 1 discovery walks, 2 custom tours, 3 tracks.
 */
package app.guide.main.menu;

import android.view.View;
import android.widget.ExpandableListView;

import com.calvaza.android.entity.Tour;
import com.calvaza.android.guide.main.MainActivity;
import com.calvaza.android.util.Utils;

import app.guide.main.adapter.TourMenuAdapter.TourMenuGroup;

/**
 * A listener that captures child clicks of the menu
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {

    public final MainActivity mainActivity;

    public ChildClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        try {
            TourMenuGroup header = mainActivity.menuGroups.get(groupPosition);
            // The header object is the key into menuGroupTours, and that header's list is indexed
            // by childPosition.
            Tour tour = mainActivity.menuGroupTours.get(header).get(childPosition);

            Utils.printMsg("onChildClick()" + "@" + groupPosition + "#childPosition=" + childPosition
                    + "#tour.getIsHeader()=" + tour.getIsHeader()
                    + "#menuHeader=" + header.getIdx());
            // Groups 1 and 3 act only when the child really is a discovery walk or a track. Other
            // children there skip to the highlight steps without any handler being called.
            if ( header.getIdx() == 0 ) {
                mainActivity.onTourSelected( tour.getTourId() );
            }
            else if ( header.getIdx() == 1 && tour.isDiscovery() ) {
                mainActivity.onDiscoveryWalkSelected( tour.getTourId() );
            }
            else if ( header.getIdx() == 2 ) {
                if ( tour.isCustomTour() ) {
                    mainActivity.onCustomTourSelected( tour.getTourId() );
                }
                else if ( tour.getIsHeader() == 1 ) {
                    mainActivity.onCustomTourSelected(0);
                }
            }
            else if ( header.getIdx() == 3 && tour.isTrack() ) {
                mainActivity.onTrackSelected( tour.getTrackId() );
            }

            // The group and child pair is packed and turned into a flat row index across the
            // expanded list, which both selecting and checking need.
            int flatPosition = mainActivity.menuListView.getFlatListPosition(
                    ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
            mainActivity.menuListView.setSelection(flatPosition);
            mainActivity.menuListView.setItemChecked(flatPosition, true);

            // The adapter stores only the child index, not the group.
            mainActivity.menuAdapter.setSelectedChildIndex(childPosition);

        } catch (Exception e) {
            // Any exception, such as an index out of range, is printed and swallowed, and the
            // method still returns false.
            e.printStackTrace();
        }

        // Returning false tells ExpandableListView that the click was not consumed.
        return false;
    }

}
