/*
 * Click handler that closes the list options dialog and then rebuilds the sight list with the
 * current query.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

/**
 * Show-selected button of the list options dialog. Passes 1 where show-all passes 0, with the same
 * search text and the same 4.
 */
public class ShowSelectedSightsListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public ShowSelectedSightsListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, whatever refresh then does.
        activity.listOptionsDialog.dismiss();
        // The only difference from show-all is the third argument, 1 instead of 0. The query is
        // read live from the search view, so the current search still filters the list.
        CWSelectAttractionsActivity.SightListAdapter.refresh(
                activity.sightListAdapter,
                activity.searchView.getQuery().toString(),
                1,
                4
        );
    }

}
