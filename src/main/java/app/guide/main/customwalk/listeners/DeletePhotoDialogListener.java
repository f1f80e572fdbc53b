/*
 * Confirms deletion of the photo shown in the view activity's pager. The photo is deleted through
 * BackupManager, two static flags mark other screens' data as changed, and the pager's lists and
 * adapter are updated.
 */
package app.guide.main.customwalk.listeners;

import android.content.DialogInterface;

import app.database.BackupManager;
import com.calvaza.android.entity.Photo;
import com.calvaza.android.guide.main.custom_walk.CsLocManageActivity;
import com.calvaza.android.guide.main.custom_walk.CsLocViewActivity;
import com.calvaza.android.guide.main.helpers.WalkInfoViewBaseActivity;

public class DeletePhotoDialogListener implements DialogInterface.OnClickListener {

    public final CsLocViewActivity activity;
    public final Photo photo;

    public DeletePhotoDialogListener(CsLocViewActivity activity, Photo photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before the null check, so it closes even when there is no photo.
        dialog.cancel();

        if (photo == null) {
            return;
        }

        BackupManager.getInstance(activity.getContext()).deletePhoto(photo);

        CsLocManageActivity.dataChanged = true;
        WalkInfoViewBaseActivity.dataChanged = true;

        int currentItem = activity.viewPager.getCurrentItem();
        // The page is removed by the pager's index, while the photo is removed by object.
        activity.pageItems.remove(currentItem);
        activity.photos.remove(photo);

        activity.pagerAdapter.notifyDataSetChanged();

        // Steps back one page, or stays on 0. For example, deleting page 3 shows page 2, and
        // deleting page 0 shows the new page 0.
        activity.viewPager.setCurrentItem(currentItem > 0 ? currentItem - 1 : 0);

        activity.togglePosition();
    }

}
