package com.calvaza.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility to re-encode images as JPEG if they are larger than the maximum dimension
 * or are not JPEG files
 */
public class ImageUtils {

    /**
     * Checked against both width and height; the longer side is scaled down to this.
     */
    public static final int IMAGE_DIMENSION_MAX = 1920; // max width/height in pixels
    public static final int IMAGE_COMPRESSION = 75; // JPEG quality


    /**
     * Recursively checks and resizes the images of a directory
     */
    public static void checkAndResizeImages(File directory) {

        // Recurses into subdirectories and passes every other file to resize. A missing directory,
        // or one whose listing returns null, is skipped.
        if (directory.exists()) {
            final File[] fileList = directory.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        checkAndResizeImages(file);
                    } else {
                        // resize file if necessary
                        resizeImageIfBiggerOrNotJPG(file);
                    }
                }
            }
        }
    }

    /**
     * getBitmap
     */
    public static Bitmap getBitmapFromFile(String fileName) {

        Utils.printMsg("Utils.getBitmapFromFile()@" + fileName);
        if (fileName != null && !fileName.isEmpty()) {
            final File f = new File(fileName);
            if (f.exists()) {
                FileInputStream fis = null;
                Bitmap b = null;
                try {
                    fis = new FileInputStream(f);
                    // Null when decoding fails or any exception is thrown.
                    b = BitmapFactory.decodeStream(fis, null, null);
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return b;
            }
        }
        return null;
    }

    /**
     * getBitmap scaled to Half max 2^n value
     */
    public static Bitmap getBitmapFromFileScaled(String fileName, Activity ctx) {

        Utils.printMsg("Utils.getBitmapFromFileScaled()@" + fileName);
        if (fileName != null && !fileName.isEmpty()) {
            final File f = new File(fileName);
            if (f.exists()) {
                FileInputStream fis = null;
                Bitmap b = null;
                try {
                    final BitmapFactory.Options o = new BitmapFactory.Options();
                    // The first pass reads only the dimensions. The stream is reopened because
                    // that pass consumed it.
                    o.inJustDecodeBounds = true;
                    fis = new FileInputStream(f);
                    BitmapFactory.decodeStream(fis, null, o);
                    fis.close();

                    int scale = 1;
                    final int maxSize = getMaxDisplaySize(ctx) / 2; // h/2
                    if (o.outHeight > maxSize || o.outWidth > maxSize) {
                        // Rounds to the nearest power of two. Example: maxSize 1080, 4000 px side:
                        // 1080/4000 = 0.27, log ratio 1.89, rounds to 2, scale 4, decoded at 1000
                        // px. At 1500 px the log ratio is 0.47, which rounds to 0, so the image
                        // decodes at full size, above maxSize.
                        scale = (int) Math.pow(2, (int) Math.round(Math.log(maxSize /
                                (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
                    }
                    Utils.printMsg("Utils.getBitmapFromFileScaled()@" + ".scale@" + scale);
                    //Decode with inSampleSize
                    final BitmapFactory.Options o2 = new BitmapFactory.Options();
                    o2.inSampleSize = scale;
                    fis = new FileInputStream(f);
                    b = BitmapFactory.decodeStream(fis, null, o2);
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return b;
            }
        }
        return null;
    }

    /**
     * Get orientation of an image from its Exif
     */
    public static int getExifOrientation(String path) {

        // Returns 0 when the file can't be read, the tag is absent, or the value is a flip or
        // transpose.
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                }
            }
        }
        return 0;
    }

    /**
     * Maximum screen size
     */
    public static int getMaxDisplaySize(Activity ctx) {

        // Longest display side in pixels, so the result is the same in portrait and landscape.
        final DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return Math.max(dm.heightPixels, dm.widthPixels);
    }

    /**
     * Resize and re-encode image based on orientation
     */
    public static void imageRotateResizeCompress(File file) throws IOException {

        // Rotates before sizing so the limit applies to the upright image. The file is always
        // overwritten as JPEG, even when it is already small.
        final BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), o);

        final int orientation = getExifOrientation(file.getAbsolutePath());

        Utils.printMsg("options.outMimeType@" + o.outMimeType);
        if (orientation > 0) {
            bmp = modifyBitmapRotate(bmp, orientation);
        }
        final int bmpWidth = bmp.getWidth();
        final int bmpHeight = bmp.getHeight();
        Utils.printMsg("imageRotateAndCompress().orientation/width/height@" + orientation
                + "/" + bmpWidth + "/" + bmpHeight);

        // if larger than 1920 (orientation change ned to resize biggest side)
        if (bmpWidth > ImageUtils.IMAGE_DIMENSION_MAX
                || bmpHeight > ImageUtils.IMAGE_DIMENSION_MAX) {
            // Example: upright 3000x4000 gives ratio 0.75. Height is larger, so the result is
            // floor(0.75 × 1920) = 1440 x 1920.
            final float ratio = ((float) bmpWidth) / bmpHeight; // NB: aspectRatio of rotated image
            Utils.printMsg("imageRotateAndCompress().aspectRatio@" + ratio);
            if (bmpWidth > bmpHeight) {
                bmp = Bitmap.createScaledBitmap(bmp, ImageUtils.IMAGE_DIMENSION_MAX,
                        (int) Math.floor(ImageUtils.IMAGE_DIMENSION_MAX / ratio),false);
            } else {
                bmp = Bitmap.createScaledBitmap(bmp,
                        (int) Math.floor(ratio * ImageUtils.IMAGE_DIMENSION_MAX),
                        ImageUtils.IMAGE_DIMENSION_MAX,false);
            }
        }

        // Encoded into memory, then written beside the original, which a complete copy alone
        // replaces.
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESSION, os);
        final byte[] newBytes = os.toByteArray();

        final File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream outputStream = new FileOutputStream(tmp)) {
            outputStream.write(newBytes);
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Can't replace " + file);
        }
    }

    /**
     * Center crops a Bitmap object to the aspect ratio of the given width and height
     *
     * @param original original image bitmap
     * @return cropped image bitmap
     */
    public static Bitmap modifyBitmapCrop(Bitmap original, int m_width, int m_height) {

        final int iw = original.getWidth(); // Initial Width
        final int ih = original.getHeight(); // Initial Height
        Bitmap cropped;

        // Example: 400x300 cropped to a square gives sr 1. Since 300 < 400, the crop is 300 wide
        // from left 50, keeping the full height.
        final float sr = m_width / (float) m_height; // Scale Ratio

        Utils.printMsg("iw/ih:" + iw + "/" + ih);
        Utils.printMsg("(int) (sr * ih)=" + (int) (sr * ih));

        // if height is limit
        if (sr * ih < iw) {
            final int left = (int) ((iw - sr * ih) / 2);
            cropped = Bitmap.createBitmap(original, left, 0, (int) (sr * ih), ih, null, false);
        } else {
            final int top = (int) ((ih - iw / sr) / 2);
            cropped = Bitmap.createBitmap(original, 0, top, iw, (int) (iw / sr), null, false);
        }

        Utils.printMsg("irw/irh:" + cropped.getWidth() + "/" + cropped.getHeight());
        return cropped;
    }

    /**
     * Flips a Bitmap object
     *
     * @param original original image bitmap
     * @param h horizontal true/false
     * @param v vertical true/false
     * @return flipped image bitmap
     */
    public static Bitmap modifyBitmapFlip(Bitmap original, boolean h, boolean v) {

        final Matrix matrix = new Matrix();
        matrix.preScale(h ? -1 : 1, v ? -1 : 1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(),
                matrix, true);
    }

    /**
     * Resize and center crop a Bitmap object to be 120x120 pixels
     *
     * @param original original image bitmap
     * @return cropped-to-120x120 image bitmap
     */
    public static Bitmap modifyBitmapForIcon(Bitmap original) {

        final int dim = 120;
        // Cropping to 1:1 first means the scale to 120x120 doesn't stretch the image.
        return Bitmap.createScaledBitmap(modifyBitmapCrop(original, dim, dim), dim, dim, false);
    }

    /**
     * Rotates or flips a Bitmap object according to the Exif orientation of the given file
     *
     * @param bt original image bitmap
     * @param path path of the image file
     * @return oriented image bitmap
     */
    public static Bitmap modifyBitmapOrientation(Bitmap bt, String path) throws IOException {

        // An unreadable file throws IOException to the caller.
        if (path.isEmpty()) {
            return bt;
        }
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        final ExifInterface exifInterface = new ExifInterface(path);
        orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        Bitmap nb = bt;
        // Transpose, transverse and unknown values leave the bitmap unchanged.
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                nb = modifyBitmapFlip(bt, true, false);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                nb = modifyBitmapRotate(bt, 180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                nb = modifyBitmapFlip(bt, false, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                nb = modifyBitmapRotate(bt, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                nb = modifyBitmapRotate(bt, 270);
                break;
        }
        return nb;
    }

    /**
     * Rotates a Bitmap object.
     *
     * @param original original image bitmap
     * @return rotated image bitmap
     */
    public static Bitmap modifyBitmapRotate(Bitmap original, float angle) {

        final Matrix m = new Matrix();
        m.postRotate(angle);
        // Rotating by 90 or 270 swaps the width and height of the result.
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
    }

    /**
     * Resizes and re-encodes image as JPEG if it is bigger than 1920 x 1920 or is not a JPG
     *
     * @param file to resize
     */
    public static void resizeImageIfBiggerOrNotJPG(File file) {

        final BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // A bounds-only decode, so the full image is loaded only when it needs rewriting.
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);

        final int width = o.outWidth;
        int height = o.outHeight;

        // File extension
        final String fileExt = file.getAbsolutePath().substring(file.getAbsolutePath()
                .lastIndexOf(".")+1);

        // Kept only when within 1920 on both sides and named jpg or jpeg or already JPEG-encoded.
        // A smaller non-JPEG is still rescaled so its longest side becomes 1920.
        if ((width <= IMAGE_DIMENSION_MAX && height <= IMAGE_DIMENSION_MAX)
                && (fileExt.equalsIgnoreCase("jpg")
                || fileExt.equalsIgnoreCase("jpeg")
                || "image/jpeg".equals(o.outMimeType))) {
            // do nothing (neither larger than DIMENSION_MAX nor a non-JPG file)
            return;
        }

        // scale the longest side to DIMENSION_MAX and re-encode as JPEG
        final Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        // A file that is no image is left as it is.
        if (bmp == null) {
            return;
        }
        Bitmap b;
        if (width > height) {
            // Example: 4000x3000 gives ratio 1.333, so the result is 1920 x 1440.
            final float ratio = ((float) width) / height;
            b = Bitmap.createScaledBitmap(bmp, IMAGE_DIMENSION_MAX,
                    (int) (IMAGE_DIMENSION_MAX / ratio),false);
        } else {
            final float ratio = ((float) height) / width;
            b = Bitmap.createScaledBitmap(bmp, (int) (IMAGE_DIMENSION_MAX / ratio),
                    IMAGE_DIMENSION_MAX, false);
        }

        // Written beside the original, which a complete copy alone replaces.
        final File tmp = new File(file.getPath() + ".tmp");
        boolean written = false;
        try (FileOutputStream fout = new FileOutputStream(tmp)) {
            written = b.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESSION, fout);
            fout.flush();
            // Both bitmaps are recycled only after a successful write.
            bmp.recycle();
            b.recycle();
        } catch (Exception e) {
            written = false;
            e.printStackTrace();
        }
        if (!written || !tmp.renameTo(file)) {
            tmp.delete();
        }
    }

}
