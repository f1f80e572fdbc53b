/*
 * Click handler that closes the list options dialog and then rebuilds the sight list with the
 * current query.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

/**
 * Show-all button of the list options dialog. Refreshes with the current search text, 0 as the
 * third argument and 4 as the fourth.
 */
public class ShowAllSightsListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public ShowAllSightsListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, whatever refresh then does.
        activity.listOptionsDialog.dismiss();
        // A static refresh that takes the adapter as its first argument. The query is read from
        // the search view at click time, so typed search text keeps applying.
        CWSelectAttractionsActivity.SightListAdapter.refresh(
                activity.sightListAdapter,
                activity.searchView.getQuery().toString(),
                0,
                4
        );
    }
}
