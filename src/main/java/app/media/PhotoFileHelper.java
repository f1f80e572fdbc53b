/*
 * Gathers image files for a backup. Each file is copied by name from Utils.BaseImagesPath into a
 * backup folder under the app's files directory, and the folder is emptied afterwards. A photo
 * gives one file name; a track gives a JSON list of sights, and each sight's image name is copied
 * in turn. Every failure is logged and skipped, so the backup goes on with whatever files could be
 * copied.
 */
package app.media;

import com.calvaza.android.entity.Photo;
import com.calvaza.android.entity.TrackSight;
import com.calvaza.android.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Copies the user's photos and track images (files under Utils.BaseImagesPath) into the backup folder, and
 * empties that folder after a backup.
 */
public class PhotoFileHelper {

	/** The folder the files of the next backup are gathered in: backup/ in the app's files dir. */
	private static File getBackupDirectory() {
		// Only builds the path; copyToBackupDirectory creates the folder before it writes.
		return new File(Utils.getAppContext().getFilesDir(), "backup");
	}

	/** Copies the image of each sight of a track (the trackSights JSON) into the backup folder. */
	public static void backUpTrackImages(String trackSights) {
		List<TrackSight> sights = Utils.parseTrackSights(trackSights);
		// A null list is treated as a track with no sights.
		if (sights == null) {
			return;
		}
		for (TrackSight sight : sights) {
			copyToBackupDirectory(sight.getImgName());
		}
	}

	public static void copyPhotoSourceToBackupDirectory(Photo photo) {
		copyToBackupDirectory(photo.getPhoto_file());
	}

	/** Deletes the files in the backup folder. */
	public static void removePhotoFromDir() {
		File[] files = getBackupDirectory().listFiles();
		// listFiles gives null when the folder does not exist yet, for example before the first
		// copy.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only entries directly in the folder are deleted. A failed delete, such as a
			// non-empty subfolder, is logged and the loop continues.
			if (!file.delete()) {
				Utils.printMsg("PhotoFileHelper.removePhotoFromDir() could not delete " + file);
			}
		}
	}

	/** A missing or unnamed source file is skipped. */
	private static void copyToBackupDirectory(String fileName) {
		if (fileName == null || fileName.isEmpty()) {
			return;
		}
		// The name is resolved under BaseImagesPath; null and empty names were already skipped
		// above.
		File source = new File(Utils.BaseImagesPath, fileName);
		if (!source.isFile()) {
			Utils.printMsg("PhotoFileHelper: no file to back up: " + source);
			return;
		}
		File directory = getBackupDirectory();
		// The result of mkdirs is not checked. If the folder is still missing, opening the output
		// throws, and the copy is logged as failed.
		directory.mkdirs();
		// Both streams close when the block ends. Only the last part of the name is kept, so
		// "a/b.jpg" lands as b.jpg and overwrites any b.jpg already there.
		try (FileInputStream in = new FileInputStream(source);
				FileOutputStream out = new FileOutputStream(new File(directory, source.getName()))) {
			Utils.copyStream(in, out);
		} catch (IOException e) {
			Utils.printMsg("PhotoFileHelper: copy failed: " + source + ": " + e.getMessage());
		}
	}
}
