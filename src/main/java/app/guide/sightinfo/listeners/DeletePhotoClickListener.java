/*
 * Deletes the photo on the current page after the user confirms in a dialog. It removes the photo
 * from storage through BackupManager, then from the activity's page list and photo list. The pager
 * adapter is notified only after both lists have changed, so it sees the new count. Finally the
 * pager moves back one page and the position display is refreshed.
 */
package app.guide.sightinfo.listeners;

import android.content.DialogInterface;

import com.calvaza.android.entity.Photo;
import com.calvaza.android.guide.main.self_guided.SfgSightInfoViewActivity;

import app.database.BackupManager;

public class DeletePhotoClickListener implements DialogInterface.OnClickListener {

	public final SfgSightInfoViewActivity activity;
	public final Photo photo;
	
	public DeletePhotoClickListener(SfgSightInfoViewActivity activity, Photo photo){
		this.activity = activity;
		this.photo = photo;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first, so it also closes when the photo is null.
		dialog.cancel();
		if (photo == null) {
			return;
		}
		
		BackupManager.getInstance(activity.getContext()).deletePhoto(photo);
		// The index is read before any removal, because the page at this index is the one removed.
		int currentPos = activity.viewPager.getCurrentItem();
		activity.pagerItems
				.remove(currentPos);
		activity.photos.remove(photo);
		activity.photoPagerAdapter.notifyDataSetChanged();
		// Example: deleting at index 2 selects 1, and deleting at index 0 stays at 0.
		activity.viewPager
				.setCurrentItem((currentPos) > 0 ? currentPos - 1
						: 0);
		activity.togglePosition();
	}
}
