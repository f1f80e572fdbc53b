/*
 * Click handler that closes the list options dialog and then rebuilds the sight list with the
 * current query.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

/**
 * Sort-by-type button. Keeps activity.filterMode and passes 6, the value after sort-by-distance's
 * 5.
 */
public class SortByTypeListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public SortByTypeListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes before the rebuild starts.
        activity.listOptionsDialog.dismiss();

        // Keeps the live filterMode in the third slot and passes 6. The search text comes from the
        // search view as it stands at click time.
        CWSelectAttractionsActivity.SightListAdapter.refresh(
                activity.sightListAdapter,
                activity.searchView.getQuery().toString(),
                activity.filterMode,
                6
        );
    }
}
