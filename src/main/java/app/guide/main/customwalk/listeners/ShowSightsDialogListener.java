package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

import de.halfbit.pinnedsection.PinnedSectionListView;

/**
 * Opens the options dialog for the view on show: list options when the flipper shows the
 * PinnedSectionListView, map options otherwise.
 */
public final class ShowSightsDialogListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public ShowSightsDialogListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CWSelectAttractionsActivity activity = this.activity;

        // Called before reading the current view, so the check below sees the views after this
        // refresh.
        activity.refreshViews(true, true);
        View currentView = activity.viewFlipper.getCurrentView();

        if (currentView instanceof PinnedSectionListView) {

            // Button listeners are set again on every open, each bound to this activity.
            activity.showAllButton.setOnClickListener(new ApplySightFilterAListener(activity));
            activity.showSelectedButton.setOnClickListener(new ApplySightFilterBListener(activity));
            activity.sortByNameButton.setOnClickListener(new ApplySightFilterCListener(activity));
            activity.sortByDistanceButton.setOnClickListener(new ApplySightFilterDListener(activity));
            activity.sortByTypeButton.setOnClickListener(new ApplySightFilterEListener(activity));
            activity.listCancelButton.setOnClickListener(new DismissSecondDialogListener(activity));

            activity.listOptionsDialog.show();
        } else {

            activity.filterByNameButton.setOnClickListener(new FilterByNameListener(activity));
            activity.filterByTypeButton.setOnClickListener(new FilterByTypeListener(activity));
            activity.filterByCategoryButton.setOnClickListener(new FilterByCategoryListener(activity));
            activity.searchQueryButton.setOnClickListener(new SearchQueryClickListener(activity));
            activity.mapCancelButton.setOnClickListener(new DismissTopDialogListener(activity));

            activity.mapOptionsDialog.show();
        }
    }
}
