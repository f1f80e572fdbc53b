/*
 * Writes solid-colour bitmaps to files under the app's files directory, runs ImageUtils on them,
 * and reads back only the headers through bounds. That way size and MIME type are checked without
 * decoding pixels. The cases cover folder scans that resize, EXIF-driven rotation, the square icon
 * crop, and null or unreadable input.
 */
package com.calvaza.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** ImageUtils on images made here and written to files. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

	private static File image(String path, int width, int height, Bitmap.CompressFormat format) throws IOException {
		File file = new File(Utils.getAppContext().getFilesDir(), path);
		// mkdirs lets nested paths such as photos/day1 be created on demand.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 90, out);
		}
		return file;
	}

	private static BitmapFactory.Options bounds(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		return options;
	}

	@Test
	public void checkAndResizeImagesShrinksLargeOrNonJpegFilesOnly() throws IOException {
		File large = image("photos/large.png", 3000, 2000, Bitmap.CompressFormat.PNG);
		File small = image("photos/day1/small.jpg", 100, 50, Bitmap.CompressFormat.JPEG);
		byte[] smallBytes = Files.readAllBytes(small.toPath());
		File notes = new File(large.getParentFile(), "notes.txt");
		Files.write(notes.toPath(), "not an image".getBytes());

		ImageUtils.checkAndResizeImages(large.getParentFile());

		BitmapFactory.Options resized = bounds(large);
		// 3000 × 2000 is scaled so its long side becomes 1920; the factor 0.64 gives 1280 for the
		// short side. The PNG is rewritten as JPEG under its old name.
		assertEquals(1920, resized.outWidth);
		assertEquals(1280, resized.outHeight);
		assertEquals("image/jpeg", resized.outMimeType);
		// The 100 × 50 JPEG in the subfolder keeps its exact bytes, and the text file keeps its
		// content.
		assertArrayEquals(smallBytes, Files.readAllBytes(small.toPath()));
		assertEquals("not an image", new String(Files.readAllBytes(notes.toPath())));

		// the png is JPEG now: a second scan leaves it as it is
		large.setLastModified(1000);
		ImageUtils.checkAndResizeImages(large.getParentFile());
		assertEquals(1000, large.lastModified());
	}

	@Test
	public void imageRotateResizeCompressTurnsTheImageByItsExif() throws IOException {
		File file = image("photo.jpg", 3000, 2000, Bitmap.CompressFormat.JPEG);
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		assertEquals(90, ImageUtils.getExifOrientation(file.getPath()));

		ImageUtils.imageRotateResizeCompress(file);

		// The 90° EXIF tag turns 3000 × 2000 into portrait, and then the long side is cut to 1920,
		// giving 1280 × 1920.
		assertEquals(1280, bounds(file).outWidth);
		assertEquals(1920, bounds(file).outHeight);
	}

	@Test
	public void iconIsTheCentreCroppedTo120Square() {
		Bitmap original = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		original.eraseColor(Color.RED);
		// Columns 50–349 are green, which is the central 300 × 300 square of the 400 × 300 image.
		// A centre crop keeps only green and scales it to 120 × 120, so both corners are green.
		for (int x = 50; x < 350; x++) {
			for (int y = 0; y < 300; y++) {
				original.setPixel(x, y, Color.GREEN);
			}
		}

		Bitmap icon = ImageUtils.modifyBitmapForIcon(original);

		assertEquals(120, icon.getWidth());
		assertEquals(120, icon.getHeight());
		assertEquals(Color.GREEN, icon.getPixel(0, 0));
		assertEquals(Color.GREEN, icon.getPixel(119, 119));
	}

	@Test
	public void missingOrUnreadableFilesGiveNoBitmapAndNoOrientation() throws IOException {
		File text = new File(Utils.getAppContext().getFilesDir(), "notes.jpg");
		Files.write(text.toPath(), "not an image".getBytes());

		assertNull(ImageUtils.getBitmapFromFile(null));
		assertNull(ImageUtils.getBitmapFromFile(text.getPath() + ".missing"));
		assertNull(ImageUtils.getBitmapFromFile(text.getPath()));
		assertEquals(0, ImageUtils.getExifOrientation(text.getPath() + ".missing"));
	}
}
