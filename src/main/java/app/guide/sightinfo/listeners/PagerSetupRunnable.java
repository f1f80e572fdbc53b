package app.guide.sightinfo.listeners;

import com.calvaza.android.guide.main.self_guided.SfgSightInfoViewActivity;

/**
 * Builds a new photo pager adapter, attaches it to the activity's view pager, selects the first
 * page and refreshes the position display.
 */
public class PagerSetupRunnable implements Runnable {
	
	public final SfgSightInfoViewActivity activity;
	
	public PagerSetupRunnable(SfgSightInfoViewActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		// update adapter
		activity.photoPagerAdapter = activity.new PhotoPagerAdapter();
		activity.viewPager.setAdapter(activity.photoPagerAdapter);
		// A failure while selecting the first page or refreshing is caught and printed, so it
		// never leaves run().
		try {
			activity.viewPager.setCurrentItem(0);
			activity.togglePosition();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
