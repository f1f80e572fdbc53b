/*
 * Opens a tapped location from the manage list. The activity's editMode flag picks the edit screen
 * or the view screen, and the location's sight id is passed in the intent.
 */
package app.guide.main.customwalk.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvaza.android.guide.main.custom_walk.CsLocEditActivity;
import com.calvaza.android.guide.main.custom_walk.CsLocManageActivity;
import com.calvaza.android.guide.main.custom_walk.CsLocViewActivity;

public class ManageLocationItemClickListener implements AdapterView.OnItemClickListener {

    public final CsLocManageActivity activity;

    public ManageLocationItemClickListener(CsLocManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.getContext(),
                activity.editMode ? CsLocEditActivity.class : CsLocViewActivity.class
        );
        // The position indexes locations directly, so that list must match the adapter rows one
        // for one. The "sightId" key is the one the opened screen receives.
        intent.putExtra("sightId", activity.locations.get(position).getSightId());
        activity.startActivity(intent);
    }

}
