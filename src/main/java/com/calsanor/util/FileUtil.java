package com.calsanor.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.calsanor.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide file helpers; the download/ini/temp folders and file names come from the softcontrol
 * FileUtil.
 */
public class FileUtil extends com.calsanor.softcontrol.util.FileUtil {

	private static final String UTF8 = "UTF-8";

	private static final File logFile = new File(Constant.ENVIROMENT_DIR + "/aldero/log/", "log.txt");

	private static final ExecutorService imageExecutor = Executors.newFixedThreadPool(3);

	/**
	 * Receives the local paths of saved images, in the order they were asked for ("" for an image
	 * that could not be saved).
	 */
	public interface SaveImageCallBacks {
		void saveImage(String... iconurl);
	}

	/**
	 * Appends one line (time, thread, message) to the log file.
	 */
	public static synchronized void logThread(String msg) {
		FileWriter writer = null;
		try {
			File dir = logFile.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			writer = new FileWriter(logFile, true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			writer.write(time + " [" + Thread.currentThread().getName() + "] " + msg + "\n");
		} catch (IOException e) {
			// the log is best effort
		} finally {
			close(writer);
		}
	}

	/**
	 * True when the external storage has more than size bytes free.
	 */
	public static boolean checkSDCardFreeSize(double size) {
		File root = new File(Constant.ENVIROMENT_DIR);
		return root.getUsableSpace() > size;
	}

	/**
	 * The file name of a path without folder and suffix: "/a/b/game.apk" gives "game".
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		String name = new File(path).getName();
		int index = name.lastIndexOf(".");
		return index > 0 ? name.substring(0, index) : name;
	}

	/**
	 * Saves the bitmap as "<name>.png" in the icon folder and returns its path ("" when there is
	 * no bitmap or it can't be written).
	 */
	public static String saveBitmap2file(Bitmap bitmap, String filename) {
		if (bitmap == null || filename == null) {
			return "";
		}
		File file = new File(getIconDir(), filename + ".png");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			LOG.dev(TAG, "saveBitmap2file", e);
			return "";
		} finally {
			close(out);
		}
	}

	/**
	 * The temp file of a download in progress: "<temp>/<rt>_<id>_<pid>/<rt>_<id>_<pid>.<type>.tmp"
	 * (its folder is made sure to exist).
	 */
	public static File getDownloadingTempFile(Long rtid, Long id, Long pid, String fileType) {
		File dir = new File(getTempDir(), String.format("%d_%d_%d", rtid, id, pid));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, String.format("%d_%d_%d.%s.tmp", rtid, id, pid, fileType));
	}

	/**
	 * Makes a thumbnail of a local video and saves it as png in the icon folder; the callback gets
	 * its path ("" when no frame could be read).
	 */
	public static void saveBitmapToPng(final String videoPath, final SaveImageCallBacks callBacks) {
		imageExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String path = "";
				if (videoPath != null) {
					File file = new File(getIconDir(), getFileName(videoPath) + ".png");
					if (file.exists() && file.length() > 0) {
						path = file.getAbsolutePath();
					} else {
						path = saveBitmap2file(createVideoThumbnail(videoPath), getFileName(videoPath));
					}
				}
				callBacks.saveImage(path);
			}
		});
	}

	/**
	 * Fetches each image url into the icon folder (kept under a name made from the whole url, so
	 * that icons of the same file name stay apart) and hands all
	 * local paths to the callback at once.
	 */
	public static void saveTempIcon(final SaveImageCallBacks callBacks, final String... urls) {
		imageExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String[] paths = new String[urls == null ? 0 : urls.length];
				for (int i = 0; i < paths.length; i++) {
					File file = saveTempIcon(urls[i]);
					paths[i] = file == null ? "" : file.getAbsolutePath();
				}
				callBacks.saveImage(paths);
			}
		});
	}

	public static void saveTempIcon(final String url, final SaveImageCallBacks callBacks) {
		saveTempIcon(callBacks, url);
	}

	/**
	 * Fetches the image at url into the icon folder unless it is there already; null when it can't
	 * be had.
	 */
	public static File saveTempIcon(String url) {
		String name = getFileNameByUrl(url);
		if (name == null || name.length() == 0) {
			return null;
		}
		File file = new File(getIconDir(), url.replaceFirst("^\\w+://", "").replaceAll("[^\\w.-]", "_"));
		if (file.exists() && file.length() > 0) {
			return file;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		File tmp = new File(getIconDir(), file.getName() + "." + Thread.currentThread().getId() + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			copy(in, out);
			close(out);
			out = null;
			if (!tmp.renameTo(file)) {
				return null;
			}
			return file;
		} catch (IOException e) {
			LOG.dev(TAG, "saveTempIcon " + url, e);
			return null;
		} finally {
			close(in);
			close(out);
			tmp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The text of an asset file, "" when it can't be read.
	 */
	public static String readStringFromAssets(String fileName, Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			return readString(in);
		} catch (IOException e) {
			LOG.dev(TAG, "readStringFromAssets " + fileName, e);
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * The text of a file, "" when it is missing or can't be read.
	 */
	public static String readStringFromSDCard(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readString(in);
		} catch (IOException e) {
			LOG.dev(TAG, "readStringFromSDCard " + path, e);
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * Writes text to a file (replacing it), making its folder first.
	 */
	public static boolean writeStringToSdcard(String path, String content) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(content.getBytes(UTF8));
			return true;
		} catch (IOException e) {
			LOG.dev(TAG, "writeStringToSdcard " + path, e);
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * The file path behind a file:// or content:// uri (from the media store); null when unknown.
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			LOG.dev(TAG, "getRealPathFromURI " + uri, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] inners = file.listFiles();
			if (inners != null) {
				for (File inner : inners) {
					deleteFile(inner);
				}
			}
		}
		return file.delete();
	}

	/**
	 * Copies an asset into dir/fileName; true when done.
	 */
	public static boolean copyAssestToSdCard(Context context, String assetName, String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(new File(folder, fileName));
			copy(in, out);
			return true;
		} catch (IOException e) {
			LOG.dev(TAG, "copyAssestToSdCard " + assetName, e);
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Saves a bitmap as jpeg in the app's files folder and returns its path (null on failure).
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(context.getFilesDir(), fileName);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			LOG.dev(TAG, "saveFile " + fileName, e);
			return null;
		} finally {
			close(out);
		}
	}

	private static File getIconDir() {
		File dir = new File(Constant.ENVIROMENT_DIR + Constant.DEFAULT_APPICON_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString(UTF8);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
