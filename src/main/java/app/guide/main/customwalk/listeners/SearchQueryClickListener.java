/*
 * Applies the text typed in the search view as a map filter. It first closes the map options
 * dialog, then passes mode 3 and the lowercased query to the activity's static applyMapFilter.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

public class SearchQueryClickListener implements View.OnClickListener {
	public final CWSelectAttractionsActivity activity;
	public SearchQueryClickListener(CWSelectAttractionsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.mapOptionsDialog.dismiss();
		CWSelectAttractionsActivity.applyMapFilter(activity, 3,
				activity.searchView.getQuery().toString().toLowerCase());
	}
}
