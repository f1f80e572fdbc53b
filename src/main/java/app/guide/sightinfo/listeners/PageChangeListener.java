package app.guide.sightinfo.listeners;

import androidx.viewpager.widget.ViewPager;

import com.calvaza.android.guide.main.self_guided.SfgSightInfoViewActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

	public final SfgSightInfoViewActivity activity;
	
	public PageChangeListener(SfgSightInfoViewActivity activity){
		this.activity = activity;
	}
	
	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

		
	}

	/**
	 * Each page selection calls togglePosition. Scroll events are ignored.
	 */
	public void onPageSelected(int arg0) {
		activity.togglePosition();
	}

}
