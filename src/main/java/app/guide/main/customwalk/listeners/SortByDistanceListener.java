/*
 * Click handler that closes the list options dialog and then rebuilds the sight list with the
 * current query.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

/**
 * Sort-by-distance button. Keeps activity.filterMode and passes 5, where sort-by-name passes 4 and
 * sort-by-type passes 6.
 */
public class SortByDistanceListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public SortByDistanceListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the rebuild starts.
        activity.listOptionsDialog.dismiss();
        // activity.filterMode fills the slot where the show buttons pass 0 or 1, so the sort
        // changes while that value stays as it is. It is read at click time.
        CWSelectAttractionsActivity.SightListAdapter.refresh(
                activity.sightListAdapter,
                activity.searchView.getQuery().toString(),
                activity.filterMode,
                5
        );
    }

}
