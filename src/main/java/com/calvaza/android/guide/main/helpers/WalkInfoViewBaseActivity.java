/*
 * Shared base of the info screens. It provides a static dataChanged flag that edit or delete code
 * raises so that a screen reloads in onResume. It also provides PhotoPages, an inner pager adapter
 * that subclasses feed through items(). Each page is a fresh ImageView: a Photo is loaded scaled
 * from its file under Utils.BaseImagesPath, and any other item is treated as a Uri.
 */
package com.calvaza.android.guide.main.helpers;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.calvaza.android.entity.Photo;
import com.calvaza.android.util.ImageUtils;
import com.calvaza.android.util.Utils;

import java.io.File;
import java.util.List;

/**
 * Base of the info screens (sight info, custom location): dataChanged tells a screen to reload its data.
 */
public class WalkInfoViewBaseActivity extends BaseActivity {

	public static boolean dataChanged = false;

	/** Pages of a screen's page items: a sight's images (Uri) and the user's photos (Photo). */
	public abstract class PhotoPages extends PagerAdapter {

		/**
		 * Read on every call, so when a subclass replaces its list the adapter sees the new one at
		 * once.
		 */
		protected abstract List<Object> items();

		@Override
		public int getCount() {
			return items().size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the view itself, so an identity check
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			Object item = items().get(position);
			if (item instanceof Photo) {
				imageView.setImageBitmap(ImageUtils.getBitmapFromFileScaled(
						new File(Utils.BaseImagesPath, ((Photo) item).getPhoto_file()).getPath(), WalkInfoViewBaseActivity.this));
			} else {
				// Any item that is not a Photo must be a Uri, or this cast fails.
				imageView.setImageURI((Uri) item);
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** Pages are rebuilt after a delete. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
