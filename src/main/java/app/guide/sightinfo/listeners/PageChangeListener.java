package app.guide.sightinfo.listeners;

import androidx.viewpager.widget.ViewPager;

import com.calvaza.android.guide.main.self_guided.SfgSightInfoViewActivity;

/**
 * Keeps the photo position display in step with the pager by calling togglePosition each time a
 * page is selected. It does nothing on scroll or on scroll-state changes.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	public final SfgSightInfoViewActivity activity;
	
	public PageChangeListener(SfgSightInfoViewActivity activity){
		this.activity = activity;
	}
	
	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		
	}

	public void onPageSelected(int position) {
		activity.togglePosition();
	}

}
