/*
 * Opens the detail screen for one sight when its row in the attractions list is clicked. A custom
 * sight opens CsLocViewActivity and any other sight opens SfgSightInfoViewActivity. The host
 * activity is reached through the adapter that created this listener.
 */
package app.guide.main.customwalk.listeners;

import android.content.Intent;
import android.view.View;

import com.calvaza.android.entity.Sight;
import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;
import com.calvaza.android.guide.main.custom_walk.CsLocViewActivity;
import com.calvaza.android.guide.main.self_guided.SfgSightInfoViewActivity;

/**
 * Sight list item click listener
 */
public final class SightClickListener implements android.view.View.OnClickListener {

    /**
     * Bound once per listener, so each row keeps the sight it was built for.
     */
    public final Sight sight;
    public final CWSelectAttractionsActivity.SightListAdapter adapter;

    public SightClickListener(CWSelectAttractionsActivity.SightListAdapter adapter, Sight sight) {
        this.adapter = adapter;
        this.sight = sight;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (sight.isCustomSight()) {
            intent = new Intent(adapter.activity.getActivity(), CsLocViewActivity.class);
        } else {
            intent = new Intent(adapter.activity.getActivity(), SfgSightInfoViewActivity.class);
        }
        // Both target screens receive the same extras, the sight id and flagHideMenu set to true.
        intent.putExtra("sightId", sight.getSightId());
        intent.putExtra("flagHideMenu", true);
        adapter.activity.getActivity().startActivity(intent);
    }
}
