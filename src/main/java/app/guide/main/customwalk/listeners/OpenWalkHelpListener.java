/*
 * On click, starts the walk help screen from the custom walk activity.
 */
package app.guide.main.customwalk.listeners;

import android.content.Intent;
import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWActivity;
import com.calvaza.android.guide.main.custom_walk.WalkHelpActivity;

import java.util.Objects;

public final class OpenWalkHelpListener implements View.OnClickListener {

    public final CWActivity activity;

    public OpenWalkHelpListener(CWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException before any intent is built if the listener holds no
        // activity.
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, WalkHelpActivity.class));
    }
}
