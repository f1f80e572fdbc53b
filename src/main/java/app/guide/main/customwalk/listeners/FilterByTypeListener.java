/*
 * Dismisses the map options dialog and reapplies the map filter in mode 1 with the search view's
 * current query, lowercased using the default locale. The name and category listeners pass modes 0
 * and 2.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

public class FilterByTypeListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public FilterByTypeListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mapOptionsDialog.dismiss();
        CWSelectAttractionsActivity.applyMapFilter(activity, 1, activity.searchView.getQuery().toString().toLowerCase());
    }
}
