/*
 * Keeps a map annotation's sight in step with the shared static custom tour when its checkbox
 * changes. Sights are added or removed according to the entity's own selected flag, and the tour
 * is capped at 15 sights. The owning activity then refreshes its selection state and the map
 * marker.
 */
package app.guide.main.customwalk.listeners;

import android.widget.CompoundButton;

import com.calvaza.android.entity.CustomAnnotation;
import com.calvaza.android.guide.main.custom_walk.CWActivity;
import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.Utils;

import java.util.Objects;

public final class AnnotationCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final CWSelectAttractionsActivity activity;
    public final CustomAnnotation annotation;

    public AnnotationCheckedChangeListener(CWSelectAttractionsActivity activity,
                                           CustomAnnotation annotation) {
        this.activity = activity;
        this.annotation = annotation;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Throws NullPointerException at once if the listener was built without an activity.
        Objects.requireNonNull(activity);

        // The branch follows the entity's selected flag, not the checked argument.
        if (annotation.entity.getSelected()) {
            annotation.entity.setSelected(false);
            CWActivity.customTour.getTourSights().remove(annotation.entity);
        } else if (CWActivity.customTour.getTourSights().size() < 15) {
            annotation.entity.setSelected(true);
            CWActivity.customTour.addTourSight(annotation.entity);
        } else {
            // The tour already holds 15 or more sights, so the box is unchecked again and a limit
            // message is shown.
            compoundButton.setChecked(false);
            Utils.showBasicOkDialog(null, activity.getString(R.string.cs_tour_limit_of_sights), activity.getActivity());
        }

        // This runs on every branch, including a refused add.
        activity.updateSelection(annotation);
        activity.mapView.updateAnnotation(annotation);
    }

}
