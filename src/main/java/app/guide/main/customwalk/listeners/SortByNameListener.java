/*
 * Click handler that closes the list options dialog and then rebuilds the sight list with the
 * current query.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

/**
 * Sort-by-name button. Keeps the current activity.filterMode and passes 4, the same value the
 * show-all and show-selected buttons send.
 */
public class SortByNameListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public SortByNameListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the rebuild starts.
        activity.listOptionsDialog.dismiss();
        // filterMode is read from the activity at click time and goes in the slot where the show
        // buttons pass 0 or 1, so only the fourth value changes.
        CWSelectAttractionsActivity.SightListAdapter.refresh(
                activity.sightListAdapter,
                activity.searchView.getQuery().toString(),
                activity.filterMode,
                4
        );
    }

}
