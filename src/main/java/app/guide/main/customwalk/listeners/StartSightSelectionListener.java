/*
 * Launches the attraction selection screen from the walk naming activity with request code 0. The
 * result returns to that activity with the same code.
 */
package app.guide.main.customwalk.listeners;

import android.content.Intent;
import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWNameActivity;
import com.calvaza.android.guide.main.custom_walk.CWSelectAttractionsActivity;

import java.util.Objects;

public final class StartSightSelectionListener implements View.OnClickListener {

    public final CWNameActivity activity;

    public StartSightSelectionListener(CWNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException if the listener holds no activity.
        Objects.requireNonNull(activity);
        activity.startActivityForResult(new Intent(activity, CWSelectAttractionsActivity.class), 0);
    }
}
