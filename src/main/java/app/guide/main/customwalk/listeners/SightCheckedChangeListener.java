/*
 * List-row version of the annotation checkbox logic. It adds or removes a sight in the shared
 * static custom tour according to the sight's selected flag, and refuses more than 15 sights with
 * a dialog. The adapter item at the row's position has its selection and map marker refreshed.
 */
package app.guide.main.customwalk.listeners;

import android.widget.CompoundButton;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.custom_walk.CWActivity;
import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.Utils;

import java.util.Objects;

public final class SightCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final CWSelectAttractionsActivity.SightListAdapter adapter;
    public final Sight sight;
    /**
     * The row index captured when the listener was made; it must still point at this row when the
     * box changes.
     */
    public final int position;

    public SightCheckedChangeListener(CWSelectAttractionsActivity.SightListAdapter adapter,
                                      Sight sight,
                                      int position) {
        this.adapter = adapter;
        this.sight = sight;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        Objects.requireNonNull(adapter);

        // The branch follows the sight's own selected flag, not the checked argument.
        if (sight.getSelected()) {
            sight.setSelected(false);

            CWActivity.customTour.getTourSights().remove(sight);

            // The adapter item at position, not the sight field, is passed on.
            adapter.activity.updateSelection(adapter.getItem(position));
            adapter.activity.mapView.updateAnnotation(adapter.getItem(position));
        } else if (CWActivity.customTour.getTourSights().size() < 15) {
            sight.setSelected(true);

            CWActivity.customTour.addTourSight(sight);

            adapter.activity.updateSelection(adapter.getItem(position));
            adapter.activity.mapView.updateAnnotation(adapter.getItem(position));
        } else {
            // The tour already holds 15 or more sights, so the box is reset and a limit message
            // shown. Unlike the annotation listener, neither the selection nor the map is
            // refreshed in this case.
            compoundButton.setChecked(false);
            Utils.showBasicOkDialog(
                    null,
                    adapter.activity.getString(R.string.cs_tour_limit_of_sights),
                    adapter.activity.getActivity()
            );
        }
    }

}
