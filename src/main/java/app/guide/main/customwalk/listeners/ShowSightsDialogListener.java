/*
 * Opens the options dialog that suits the view on show in the sight selection screen. The
 * pinned-section list gets the show and sort options, and any other view gets the map filter
 * options. The views are refreshed first, then the chosen dialog's buttons get fresh listeners and
 * the dialog is shown.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

import de.halfbit.pinnedsection.PinnedSectionListView;

public final class ShowSightsDialogListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public ShowSightsDialogListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The refresh runs before the flipper's current view is read, so the dialog is chosen from
        // the refreshed state.
        activity.refreshViews(true, true);
        View currentView = activity.viewFlipper.getCurrentView();

        // Only a PinnedSectionListView counts as list mode; every other flipper child is treated
        // as the map.
        if (currentView instanceof PinnedSectionListView) {

            // Each click replaces these listeners, so every button holds only the newest instance.
            activity.showAllButton.setOnClickListener(new ShowAllSightsListener(activity));
            activity.showSelectedButton.setOnClickListener(new ShowSelectedSightsListener(activity));
            activity.sortByNameButton.setOnClickListener(new SortByNameListener(activity));
            activity.sortByDistanceButton.setOnClickListener(new SortByDistanceListener(activity));
            activity.sortByTypeButton.setOnClickListener(new SortByTypeListener(activity));
            activity.listCancelButton.setOnClickListener(new DismissListOptionsDialogListener(activity));

            activity.listOptionsDialog.show();
        } else {

            // The name, type and category buttons lead to applyMapFilter modes 0, 1 and 2.
            activity.filterByNameButton.setOnClickListener(new FilterByNameListener(activity));
            activity.filterByTypeButton.setOnClickListener(new FilterByTypeListener(activity));
            activity.filterByCategoryButton.setOnClickListener(new FilterByCategoryListener(activity));
            activity.searchQueryButton.setOnClickListener(new SearchQueryClickListener(activity));
            activity.mapCancelButton.setOnClickListener(new DismissMapOptionsDialogListener(activity));

            activity.mapOptionsDialog.show();
        }
    }
}
