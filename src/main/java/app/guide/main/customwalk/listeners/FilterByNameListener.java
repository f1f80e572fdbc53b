/*
 * Dismisses the map options dialog and reapplies the map filter in mode 0 with the search view's
 * current query, lowercased using the default locale. The type and category listeners pass modes 1
 * and 2.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

public class FilterByNameListener implements View.OnClickListener {

    public final CWSelectAttractionsActivity activity;

    public FilterByNameListener(CWSelectAttractionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mapOptionsDialog.dismiss();
        CWSelectAttractionsActivity.applyMapFilter(activity, 0, activity.searchView.getQuery().toString().toLowerCase());
    }

}
