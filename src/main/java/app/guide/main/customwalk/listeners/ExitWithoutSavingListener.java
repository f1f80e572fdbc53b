/*
 * On click, clears the static reloadRequired flag and finishes the custom walk activity without
 * saving.
 */
package app.guide.main.customwalk.listeners;

import android.view.View;

import com.calvaza.android.guide.main.custom_walk.CWActivity;

import java.util.Objects;

public final class ExitWithoutSavingListener implements View.OnClickListener {

    public final CWActivity activity;

    public ExitWithoutSavingListener(CWActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A null activity fails here, before the static flag is touched.
        Objects.requireNonNull(activity);
        CWActivity.reloadRequired = false;
        activity.finish();
    }
}
