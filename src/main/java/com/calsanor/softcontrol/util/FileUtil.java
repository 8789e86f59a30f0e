/*
 * Manages the files behind app downloads and installs: it names temporary and finished download
 * files from resource type, resource and package ids, unpacks zip packages, and reads version,
 * label, icon and signing certificates out of APK archives into a Downloadinfo. unzipFile records
 * every path it extracts into a per-package ini file, and clearBindedFiles later replays that list
 * in reverse to delete the files before uninstalling. makesureDownloadingTmpFile,
 * getDownloadingTmpFile and downloadingFileExists must agree on the temp layout
 * temp/<rt>_<id>_<pid>/<rt>_<id>_<pid>.<type>.tmp. The only shared state is the three directories
 * set up once in the static initializer; the rest are helpers for root detection, video metadata,
 * storage sizes and recursive deletion.
 */
package com.calsanor.softcontrol.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.calsanor.broadcast.BroadcastHelper;
import com.calsanor.constant.Constant;
import com.calsanor.navigationmanager.RecursionDeleteListener;
import com.calsanor.softcontrol.db.TaskSegmentDBInfo;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.listener.ProgressListener;
import com.calsanor.softcontrol.mgr.AppMgr;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.BitmapManager;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.StringHelper;
import com.calsanor.util.Utils;
import com.mx3.Downloadinfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class FileUtil {
	private final static String ENCODING = "GBK";
	public final static String TAG = "FileUtil";
	static HashMap<String, Drawable> hashMap = new HashMap<String, Drawable>();
	private static File downloadedDir, iniDir;
	/**
	 * Initialised before the static block runs, because field initialisers and static blocks
	 * execute in text order, so the block can already test it.
	 */
	private static File tempDir = new File(Constant.ENVIROMENT_DIR + "/aldero/temp/");
	static final Pattern zds_DOWNS_FN_PATTERN;
	static {
		// Runs once, on first use of the class; mkdirs results are ignored and existence is not
		// rechecked later, so every path built from these directories assumes this step succeeded.
		if(!tempDir.exists()){
			tempDir.mkdirs();
		}

		downloadedDir = new File(Constant.ENVIROMENT_DIR
				+ "/aldero/downloaded/");
		if(!downloadedDir.exists()) {
			downloadedDir.mkdirs();
		}

		iniDir = new File(Constant.ENVIROMENT_DIR + "/aldero/preferences/");
		if(!iniDir.exists()) {
			iniDir.mkdirs();
		}

		// Matches a bare numeric name with a zip or apk suffix in any case, e.g. "123.apk" or
		// "45.ZIP", capturing the digits as group 1 and the suffix as group 2.
		zds_DOWNS_FN_PATTERN = Pattern.compile("^(\\d+)\\.(zip|apk)$",
				Pattern.CASE_INSENSITIVE);
	}
	
	public static File getTempDir(){
		return tempDir;
	}
	
	/**
	 * 判断是否root
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean hasRoot(Context context) {
		// The file probe result is cached in preferences: HASGETROOT holds the time of the last
		// probe and HASROOT its result.
		boolean hasRoot = false;
		long root_time = PreferenceUitl.getInstance(context).getLong(
				"HASGETROOT", 0L);
		long now = System.currentTimeMillis();
		// Re-probes only when the last probe is more than 7 days (604,800,000 ms) old; a missing
		// timestamp defaults to 0, so the first call always probes.
		if (now - root_time > 7 * 24 * 60 * 60 * 1000L) {
			File su = new File("/system/su");
			if (!hasRoot && su.exists()) {
				hasRoot = true;
			}
			su = new File("/system/bin/su");
			if (!hasRoot && su.exists()) {
				hasRoot = true;
			}
			su = new File("/system/xbin/su");
			if (!hasRoot && su.exists()) {
				hasRoot = true;
			}
			PreferenceUitl.getInstance(context).saveBoolean("HASROOT", hasRoot);
			PreferenceUitl.getInstance(context).saveLong("HASGETROOT",
					System.currentTimeMillis());
		} else {
			hasRoot = PreferenceUitl.getInstance(context).getBoolean("HASROOT",
					false);
		}
		return hasRoot;
	}

	/**
	 * 下载完成的文件夹
	 * 
	 * @return
	 */
	public static File getDownloadedDir() {
		return downloadedDir;
	}

	/**
	 * ini文件存放文件夹
	 * 
	 * @return
	 */
	public static File getIniDir() {
		return iniDir;
	}

	/**
	 * 获取下载文件
	 * 
	 * @param rtid
	 *            资源类型
	 * @param id
	 *            资源ID
	 * @param pid
	 *            包id
	 * @param fileType
	 *            文件后缀
	 * @return
	 */
	public static File getDownloadedFile(Long rtid, Long id, Long pid,
			String fileType) {
		// For example rtid 3, id 42, pid 7 and type "apk" give downloaded/3_42_7.apk; arguments
		// are not checked for null here.
		StringBuffer sb = new StringBuffer();
		sb.append(rtid).append("_").append(id).append("_").append(pid)
				.append(".").append(fileType);
		return new File(downloadedDir, sb.toString());
	}

	/**
	 * 获取下载文件的绝对路径(nullable)
	 * 
	 * @param rtid
	 *            资源类型
	 * @param id
	 *            资源ID
	 * @param pid
	 *            包id
	 * @param url
	 * @return
	 */
	public static String getDownloadFileStr(Long rtid, Long id, Long pid,
			String url) {
		// Any null argument gives null instead of a path, so callers must handle a null result.
		if (null == url || null == rtid || null == id || null == pid) {
			return null;
		}
		String fileType = getFileTypeByUrl(url);
		return getDownloadedFile(rtid, id, pid, fileType).getPath();
	}

	public static String makesureDownloadingTmpFile(String url, Long rid,
			Long id, Long pid) {
		String r = null;
		if (url != null && rid != null && id != null && pid != null) {
			// Each download gets its own folder named rt_id_pid under temp, holding the .tmp file
			// and, per downloadingFileExists, its segment files.
			File tmpDir = new File(getTempDir(), String.format("%d_%d_%d",
					rid, id, pid));
			if (!tmpDir.exists()) {
				// A failed mkdirs is only logged; createNewFile then throws, the catch below logs
				// it and the method returns null.
				if (!tmpDir.mkdirs()) {
					Log.i("x", String.format("can't create folder %s", tmpDir.toString()));
				}
			}
			File gameFile = new File(tmpDir, String.format("%d_%d_%d.%s.tmp",
					rid, id, pid, getFileTypeByUrl(url)));
			try {
				if (!gameFile.exists()) {
					if(!gameFile.createNewFile()) {
						Log.i("x", String.format("can't create file %s", gameFile.toString()));
					}
				}				
				// An existing file is left untouched, not truncated, and its absolute path is
				// returned either way.
				r = gameFile.getAbsolutePath();
			} catch (Throwable e) {
				LOG.dev("Task.makesureFilePath", e.getMessage(), e);
			}
		}
		return r;

	}

	public static String makesureDownloadingTmpFile(String url,
			ManagedItemInfo g) {
		return makesureDownloadingTmpFile(url, Long.valueOf(g.getResTypeId()),
				Long.valueOf(g.getId()), Long.valueOf(g.getPkgId()));
	}

	public static String getDownloadingTmpFile(String url, Long rtId, Long id,
			Long pid) {
		if (url == null || rtId == null || id == null || pid == null) {
			LOG.dev(
					"getDownloadingTmpFile",
					String.format("url:%s,rtid:%d,id:%d,pid:%d", url, rtId, id,
							pid));
			return null;
		}
		// Builds the same path as makesureDownloadingTmpFile but creates nothing, so the two
		// formats must be changed together.
		return String.format("%s/%d_%d_%d/%d_%d_%d.%s.tmp", getTempDir()
				.getAbsolutePath(), rtId, id, pid, rtId, id, pid,
				getFileTypeByUrl(url));
	}

	/**
	 * 获取文件后缀
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileTypeByUrl(String url) {
		String fileType = null;
		if (null != url && url.length() >= 1) {
			int index = url.lastIndexOf(".");
			if (index != -1) {
				fileType = url.substring(index + 1);
			}
		}
		return fileType;
	}

	/**
	 * 获取视频文件截图
	 * 
	 * @param url
	 *            视频文件的绝对路径
	 * @return bitmap
	 */
	public static Bitmap createVideoThumbnail(String url) {
		Bitmap bitmap = null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(url);
			String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int totalFrame = (Integer.valueOf(duration)) / 1000 * 24;
			long time = Long.valueOf(duration);
			LOG.cjh("duration = " + time + "time = " + duration);
			// duration is in milliseconds while getFrameAtTime takes microseconds, so ×1000 then
			// /5 picks a point a fifth of the way in; "10000" gives 2,000,000 µs, the sync frame
			// nearest 2 s.
			long frameTime = time * 1000 / 5;
			bitmap = mmr.getFrameAtTime(frameTime,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

		} catch (IllegalArgumentException ex) {

		} catch (RuntimeException ex) {
		} finally {
			try {
				mmr.release();
			} catch (RuntimeException | IOException ex) {
				// Ignore failures while cleaning up.
			}
		}
		return bitmap;
	}

	/**
	 * 
	 * @param path 
	 * @return string[0]宽度 string[1]高度
	 */
	public static String[] getVideoInfoByMediaRetriever(String path) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			String height, width;
			mmr.setDataSource(path);
			width = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			height = mmr
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			// Each value is the retriever's raw string and may be null when the key is missing;
			// any failure yields an empty array instead, so check the length before indexing.
			return new String[] { width, height };
		} catch (IllegalArgumentException ex) {

		} catch (RuntimeException ex) {
		} finally {
			try {
				mmr.release();
			} catch (RuntimeException | IOException ex) {
				// Ignore failures while cleaning up.
			}
		}
		return new String[0];
	}

	public static String getFileNameByUrl(String url) {
		String name = null;
		if (null != url && url.length() != 0) {
			int index = url.lastIndexOf("/");
			if (index != -1) {
				name = url.substring(index + 1);
			}
		}
		return name;
	}
	public static String getSubFileNameByUrl(String url) {
	
		if (null != url && url.length() != 0) {
			String name = null;
			// Cuts from the last '?', so "game.apk?v=2" becomes "game.apk"; text with no '?' comes
			// back unchanged.
			int index = url.lastIndexOf("?");
			if (index != -1) {
				name = url.substring(0, index);
			}
			else{
				name = url;
			}
			return name;
		}
		else{
			return null;
		}
		
	}
	
	
	public static String getFileNameByUrlAndID(String url,long id) {
		String filename = getFileNameByUrl(url);
		String fn = String.format("%d_%s", id, filename);
		return getSubFileNameByUrl(fn);
	}
	public static String getFileNameByTitleAndID(String title,long id,String url,String restype){
		String name = "";

		if (title == null || "".equals(title) || url == null || "".equals(url)) {
			return name;
		}
		String typestr = FileUtil.getFileTypeByUrl(url);
		// The suffix from getFileTypeByUrl may carry a query, so it is cut at '?' here as well.
		int index = typestr.indexOf("?");
		if (index != -1) {
			typestr = typestr.substring(0, index);
		}
		// restype must be a decimal integer string; Integer.valueOf throws NumberFormatException
		// otherwise.
		String type = StringHelper.getVideoType(Integer.valueOf(restype));
		String fn = String.format("%s_%s",title,type);
		
		// Drops anything from a '?' found in the title or type text, then the cleaned URL suffix
		// is appended after a dot.
		fn = getSubFileNameByUrl(fn);
		name = fn + '.' + typestr;
		return name;

		
	}
	/**
	 * 从完整的文件名中截取去掉后缀的文件名
	 * 
	 * @param fullName
	 * @return
	 */
	public static String getFileNameByFullName(String fullName) {
		String name = null;
		if (null != fullName && fullName.length() != 0) {
			// Strips only the last suffix: "a.apk.tmp" becomes "a.apk"; a name without a dot gives
			// null.
			int index = fullName.lastIndexOf(".");
			if (index != -1) {
				name = fullName.substring(0, index);
			}
		}
		return name;
	}

	/**
	 * 根据包名获取ini文件
	 * 
	 * @param packageName
	 * @return
	 */
	public static File getIniFile(String packageName) {
		// One ini file per package name inside the preferences folder, listing the files unzipFile
		// extracted for that package.
		return new File(iniDir, packageName + ".ini");
	}

	public static boolean haveIniFile(String packageName) {
		return (packageName != null && getIniFile(packageName).exists());
	}

	/**
	 * progressListener 为解压进度监听器，解压出的文件路径记录到ini文件中
	 */
	public static String unzipFile(File zipFile, File toFolder,
			String type, ProgressListener progressListener,
			String pkgName, String appName, String iconURL)
			throws IOException {
		String apkFilePath = null;
		ZipFile zip = null;
		FileWriter iniWriter = null;
		try {
			// The list is rebuilt from scratch on every unzip, so it names only files from the
			// latest extraction.
			File iniFile = getIniFile(pkgName);
			if (iniFile.exists()) {
				iniFile.delete();
			}
			iniFile.createNewFile();
			iniWriter = new FileWriter(iniFile);

			// Total uncompressed size for progress reports; it is 0 when the size scan fails,
			// which makes delta 0 and reports every chunk.
			long all2Size = getZipFileSize(zipFile);
			long curSize = 0;
			long delta = all2Size / 100;
			long finishSize = 0;
			zip = new ZipFile(zipFile, "GBK");
			Enumeration<ZipEntry> en = zip.getEntries();
			// Extraction stops early, returning whatever apk path was found so far, as soon as
			// ZdsService reports it is no longer initialised.
			while (en.hasMoreElements() && ZdsService.isInited()) {
				ZipEntry entry = en.nextElement();
				String innerFileName = toFolder.getPath() + File.separator
						+ entry.getName();
				File innerFile = new File(innerFileName);
				// Entries whose resolved path leaves toFolder, such as "../x", are skipped and
				// never recorded in the ini file.
				if (!isInsideFolder(toFolder, innerFile)) {
					continue;
				}
				// Every entry, directories included, is written before extraction in zip order,
				// which is the order clearBindedFiles reverses.
				iniWriter.write(innerFileName + "\n");
				// Only a file entry sitting directly in toFolder counts; a later matching entry
				// overwrites an earlier one, so the last root apk is returned.
				if (!entry.isDirectory()
						&& toFolder.equals(innerFile.getParentFile())
						&& entry.getName().toLowerCase().endsWith(".apk")) {
					apkFilePath = innerFile.getPath();
				}

				if (entry.isDirectory()) {
					innerFile.mkdirs();
					continue;
				}

				innerFile.getParentFile().mkdirs();

				InputStream in = zip.getInputStream(entry);
				BufferedOutputStream out = new BufferedOutputStream(
						new FileOutputStream(innerFile), 2048);
				byte[] data = new byte[2048];
				while (true) {
					int size = in.read(data, 0, 2048);
					if (size == -1)
						break;
					out.write(data, 0, size);
					curSize += size;
					// Reports once progress has moved more than 1% since the last report: with
					// 1,000,000 bytes delta is 10,000, so a report fires after every fifth
					// 2048-byte chunk (10,240 bytes).
					if (curSize - finishSize > delta) {
						if (progressListener != null) {
							progressListener.onChanged(type, appName, iconURL,
									curSize, all2Size);
						}
						finishSize = curSize;
					}
				}
				out.flush();
				out.close();
				in.close();
			}

			return apkFilePath;
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
				if (iniWriter != null) {
					iniWriter.close();
				}
			} catch (IOException ioe) {
			}
		}
	}

	private static boolean isInsideFolder(File folder, File file)
			throws IOException {
		// Canonical paths resolve "..", "." and symbolic links, so the comparison is between real
		// locations.
		String base = folder.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		// The trailing separator keeps a sibling like /sd/xy from passing as inside /sd/x, while
		// /sd/x/a does pass.
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * 清除解压到手机外置存储器上的zip包文件，并卸载应用
	 * 
	 * @param pkgName
	 * @param pl
	 */
	public static void clearBindedFiles(final Context context,
			final String rawName, String pkgName, ProgressListener pl) {
		File iniFile = getIniFile(pkgName);
		// Without a recorded list nothing is deleted, but listeners still get the finish broadcast
		// and the uninstall still runs.
		if (!iniFile.exists()) {
			BroadcastHelper.sendClearBindedFilesFinish(pkgName);
			AppMgr.unInstallInSystem(rawName, pkgName);
		} else {
			List<String> totalList = new ArrayList<String>();
			int index = 0;
			int size = totalList.size();
			FileReader fr = null;
			try {
				fr = new FileReader(iniFile);
				int count = 0;
				BufferedReader br = new BufferedReader(fr);
				// Reads every recorded path into memory first, so deletion can run backwards over
				// the list.
				while (br.ready()) {
					String filePath = br.readLine();
					totalList.add(filePath);
				}
				size = totalList.size();
				// 倒序删除，先删文件再删目录
				for (int i = 0; i < size; i++) {
					// Walking from the end removes files before the directories recorded ahead of
					// them; a directory that is still not empty is left in place, because delete
					// fails quietly.
					index = size - i - 1;
					String path = totalList.get(index);
					new File(path).delete();

					count++;
					if (pl != null) {
						pl.onChanged(pkgName, null, null, count, size);
					}
				}
			} catch (Exception e) {
				// A count of -1 tells the listener that clearing failed; size is still 0 if the
				// failure came before the list was read.
				if (pl != null) {
					pl.onChanged(pkgName, null, null, -1, size);
				}
			} finally {
				if (fr != null) {
					try {
						fr.close();
					} catch (IOException ie) {
					}
				}
				// Runs whether or not deletion succeeded: the ini file is removed, the finish
				// broadcast is sent and the app is uninstalled.
				iniFile.delete();
				BroadcastHelper.sendClearBindedFilesFinish(pkgName);
				AppMgr.unInstallInSystem(rawName, pkgName);
			}
		}
	}

	public static void parseFile2Apk(Context context, Downloadinfo apk,
			long pkgsize, boolean isTmpFile) {
		String path = apk.getPath();
		File file = new File(path);

		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		// A .zip is treated as an extension package: its first root-level apk is extracted beside
		// the storage root and parsed in its place.
		if (path.toLowerCase().endsWith(".zip")) {
			// 是拓展包
			File tf = null;
			try {
				tf = getApkFormZip(file, new File(Constant.ENVIROMENT_DIR));
			} catch (IOException e) {
				LOG.dev(TAG, e.getMessage(), e);
			}
			if (tf != null) {
				// Flags 0 are enough here because only version and package name are copied from
				// this PackageInfo.
				pi = pm.getPackageArchiveInfo(tf.getPath(), 0);

				setApkFromPackageInfo(apk, pi);

				LOG.dev("parseFile2Apk_1", pi == null ? "null" : pi.toString());

				try {
					parseApkFile2Apk(context, tf, apk, isTmpFile, pkgsize);
				} catch (Exception e) {
					LOG.dev(TAG, e.getMessage(), e);
				} finally {
					// The extracted apk is only a working copy and is deleted even when parsing
					// fails.
					tf.delete();
				}
			}
		} else {
			try {
				// Plain apk files are read directly; errors are logged and leave apk only partly
				// filled.
				pi = pm.getPackageArchiveInfo(file.getPath(),
						PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES);
				LOG.dev("parseFile2Apk_2", pi == null ? "null" : pi.toString());

				setApkFromPackageInfo(apk, pi);

				parseApkFile2Apk(context, file, apk, isTmpFile, pkgsize);
			} catch (Exception e) {
				LOG.dev(TAG, e.getMessage(), e);
			}
		}

	}

	private static void setApkFromPackageInfo(Downloadinfo apk, PackageInfo pi) {
		if (pi != null) {
			// Values already present in apk win; the archive only fills fields that are zero, null
			// or empty.
			if (apk.getVersionCode() <= 0) {
				apk.setVersionCode(pi.versionCode);
			}
			if (apk.getVersionName() == null
					|| apk.getVersionName().length() == 0) {
				apk.setVersionName(pi.versionName);
			}
			if (apk.getPackagName() == null
					|| apk.getPackagName().length() == 0) {
				apk.setPackagName(pi.packageName);
			}
		}
	}

	public static void parseApkFile2Apk(Context context, File tf, Downloadinfo apk,
			boolean isTmpFile, long pkgsize) throws IOException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The creation date is the file's last-modified time in local time, e.g. "2015-03-01
		// 09:30:00" style.
		apk.setCreatedDate(sdf.format(new Date(tf.lastModified())));
		// Stored as the list's toString, so a single certificate appears as "[3082...]" and an
		// unreadable archive as "[]".
		apk.setSignaturesStr(getSignaturesFromApk(tf).toString());
		// pkgsize is used only when no file size was recorded yet.
		if (apk.getFileSize() == 0)
			apk.setFileSize(pkgsize);

		if (apk.getName() == null || apk.getName().length() == 0) {
			CharSequence label = getAppNameFromApk(context,
					tf.getAbsolutePath());
			if (label != null) {
				apk.setName(label.toString());
			}
		}
		// 没有资源id时，从文件名中解析资源id
		if (apk.getResourceId() == 0 && isTmpFile) {
			// 取文件名的绝对路径
			final String path = apk.getPath();

			// 获取文件名
			String fn = getFileNameByFullName(path);
			// find scans the whole path, so the first digits-then-underscore run anywhere wins:
			// for fn ".../temp/3_42_7/3_42_7.apk" the match is "3_", split gives ["3"] and the
			// resource id becomes 3.
			Pattern p = Pattern.compile("(\\d+)_");
			Matcher m = p.matcher(fn);
			if (m.find()) {
				LOG.cjh("fileutil parseapkfile getresourceid id" + m.group());
				String[] split = m.group().split("_");
				if (split.length == 1) {
					apk.setResourceId(Long.valueOf(split[0]));
					LOG.cjh("fileutil parseapkfile getresourceid id"
							+ split[0]);
				}
			}
		}
		// The icon is looked up from apk.getPath(), not from tf, so in the zip branch it reads the
		// package file itself.
		apk.setIcon(getApkIconFromDisk(context, apk.getPath()));
	}

	public static CharSequence getAppNameFromApk(Context context,
			String apkFile_PATH) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile_PATH, 0);
		if (packageInfo == null) {
			return null;
		}
		try {
			@SuppressWarnings("rawtypes")
			Class assetMagCls = Class.forName("android.content.res.AssetManager");
			@SuppressWarnings("unchecked")
			Constructor assetMagCt = assetMagCls.getConstructor((Class[]) null);
			Object assetMag = assetMagCt.newInstance((Object[]) null);
			Class<?>[] typeArgs = { String.class };
			@SuppressWarnings("unchecked")
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
					"addAssetPath", typeArgs);
			Object[] valueArgs = { apkFile_PATH };
			assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
			Resources res = context.getResources();
			res = new Resources((AssetManager) assetMag,
					res.getDisplayMetrics(), res.getConfiguration());
			CharSequence label = null;
			// Only a resource-based label is read; labelRes 0, or any failure above, returns null.
			if (packageInfo.applicationInfo.labelRes != 0) {

				label = res.getText(packageInfo.applicationInfo.labelRes);
			}

			return label;

		} catch (Throwable e) {
			LOG.dev("getApkInfo", e.getMessage(), e);
		}
		return null;
	}

	public static Drawable getApkIcon(Context context, String path,
			boolean isDataPkg) {
		if (!isDataPkg) {
			return getApkIcon(context, path);
		}
		File tempFile = null;
		try {
			// For a data package the path is a zip; its first root apk is extracted into
			// ziptemp/icon just long enough to read the icon.
			File toDir = new File(Constant.ENVIROMENT_DIR
					+ "/aldero/ziptemp/icon/");
			tempFile = getApkFormZip(new File(path), toDir);
			if (tempFile != null) {
				LOG.cc(tempFile.getPath());
				return getApkIcon(context, tempFile.getPath());
			}
		} catch (IOException e) {
			LOG.dev(FileUtil.TAG, e.getMessage(), e);
		} finally {
			// Runs after the return value is computed, so the temporary apk is removed whether or
			// not an icon was found.
			if (tempFile != null) {
				tempFile.delete();
			}
		}

		return null;
	}

	/**
	 * 获取apk的icon
	 * 
	 * @param context
	 * @param apkPath
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static Drawable getApkIcon(Context context, String apkPath) {
		try {
			Bitmap bitmap = null;
			PackageManager pm = context.getPackageManager();
			// 获取packageinfo
			PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
			if (packageInfo == null)
				return null;
			// The icon resource id is resolved against the archive's own resources built below; 0
			// means the app declares no icon and the method returns null.
			int icon = packageInfo.applicationInfo.icon;

			Class assetMagCls = Class.forName("android.content.res.AssetManager");
			Constructor assetMagCt = assetMagCls.getConstructor((Class[]) null);
			Object assetMag = assetMagCt.newInstance((Object[]) null);
			Class<?>[] typeArgs = { String.class };
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod(
					"addAssetPath", typeArgs);
			Object[] valueArgs = { apkPath };
			assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
			Resources res = context.getResources();
			res = new Resources((AssetManager) assetMag,
					res.getDisplayMetrics(), res.getConfiguration());
			if (icon != 0) {
				bitmap = BitmapManager.drawableToBitmap(res.getDrawable(icon));
				// 做成圆角
				BitmapDrawable bd = new BitmapDrawable(
						BitmapManager.toRoundCorner(bitmap));
				return bd;
			}
		} catch (Throwable e) {
			LOG.dev("getApkInfo", e.getMessage(), e);
		}
		return null;
	}

	public static String getApkIconFromDisk(Context context, String path) {
		String url = "";
		// Empty string, not null, marks bad input, and it is the same value used for the icon
		// field when nothing is saved.
		if (context == null || path == null || path.equals("")) {
			return url;
		}
		Drawable drawable = getApkIcon(context, path);
		Bitmap bitmap = BitmapManager.drawableToBitmap(drawable);
		// Fully qualified because the helper class shares this class's simple name; the bitmap is
		// saved under a name derived from the apk path and the saved location is returned.
		String filename = com.calsanor.util.FileUtil.getFileName(path);
		url = com.calsanor.util.FileUtil.saveBitmap2file(bitmap, filename);
		return url;
	}

	/**
	 * 解压出zip包根目录下的第一个apk，没有则返回null
	 */
	private static File getApkFormZip(File zipFile, File toFolder)
			throws IOException {
		File apkFile = null;
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFile, "GBK");
			Enumeration<ZipEntry> en = zip.getEntries();
			while (en.hasMoreElements()) {
				ZipEntry entry = en.nextElement();
				String innerFileName = toFolder.getPath() + File.separator
						+ entry.getName();
				File innerFile = new File(innerFileName);
				// Directories, nested entries and non-apk files are skipped; an entry like
				// "../x.apk" also fails, since its parent is toFolder/.. and not toFolder.
				if (entry.isDirectory()
						|| !toFolder.equals(innerFile.getParentFile())
						|| !entry.getName().toLowerCase().endsWith(".apk")) {
					continue;
				}
				apkFile = innerFile;

				apkFile.getParentFile().mkdirs();

				InputStream in = zip.getInputStream(entry);
				BufferedOutputStream out = new BufferedOutputStream(
						new FileOutputStream(apkFile), 2048);
				byte[] data = new byte[2048];
				while (true) {
					int size = in.read(data, 0, 2048);
					if (size == -1) {
						break;
					}
					out.write(data, 0, size);
				}
				out.flush();
				out.close();
				// Returns right after writing the first match, so later root apks are never
				// extracted; null means the zip had none.
				return apkFile;
			}

			return apkFile;
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (IOException ioe) {

			}
		}
	}

	private static List<String> getSignaturesFromApk(File file)
			throws IOException {
		List<String> signatures = new ArrayList<String>();
		JarFile jarFile = new JarFile(file);
		try {
			// Certificates are read from the manifest entry alone; any failure, including a
			// missing entry, leaves the list empty.
			JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
			byte[] readBuffer = new byte[8192];
			Certificate[] certs = loadCertificates(jarFile, je, readBuffer);
			if (certs != null) {
				for (Certificate c : certs) {
					String sig = toCharsString(c.getEncoded());
					signatures.add(sig);
				}
			}
		} catch (Exception e) {
		}

		return signatures;

	}

	private static Certificate[] loadCertificates(JarFile jarFile,
			JarEntry je, byte[] readBuffer) {
		Certificate[] certificates = null;
		try {
			InputStream is = jarFile.getInputStream(je);
			// 证书只有在条目被完整读取后才可用
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {

			}
			is.close();
			certificates = je != null ? je.getCertificates() : null;
		} catch (IOException e) {
		}
		// Null when reading failed, or when the entry is not signed.
		return certificates;
	}

	private static String toCharsString(byte[] sigBytes) {
		byte[] sig = sigBytes;
		final int N = sig.length;
		final int N2 = N * 2;
		char[] text = new char[N2];
		for (int j = 0; j < N; j++) {
			byte v = sig[j];
			// The mask drops sign extension: byte 0xA3 (-93) gives high nibble 10 → 'a' and low
			// nibble 3 → '3', so "a3"; output is two lowercase hex digits per byte.
			int d = (v >> 4) & 0xf;
			text[j * 2] = (char) (d >= 10 ? ('a' + d - 10) : ('0' + d));
			d = v & 0xf;
			text[j * 2 + 1] = (char) (d >= 10 ? ('a' + d - 10) : ('0' + d));
		}
		return new String(text);
	}

	private static long getZipFileSize(File zipFile) throws IOException {
		ZipFile zip = null;
		long size = 0;
		try {
			// Sums the uncompressed sizes of all entries; any failure makes the whole result 0
			// rather than a partial sum.
			zip = new ZipFile(zipFile);
			for (Enumeration<ZipEntry> en = zip.getEntries(); en
					.hasMoreElements();) {
				ZipEntry entry = en.nextElement();
				size += entry.getSize();
			}
		} catch (Exception ex) {
			size = 0;
		}
		return size;
	}

	public static boolean ifApkInstalled(Context context, String pakageName) {
		// A null context counts as not installed; otherwise only NameNotFoundException means
		// absent.
		if (null != context) {
			try {
				PackageManager pm = context.getPackageManager();
				pm.getApplicationInfo(pakageName, 0);

			} catch (PackageManager.NameNotFoundException e) {
				// 表明没找到该包
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns total number of bytes on external storage
	 */
	public static long getTotalExternalMemorySize() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			// Both factors are held as long, so the product cannot overflow int: 4096-byte blocks
			// × 1,000,000 blocks is 4,096,000,000 bytes.
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return 0;
		}
	}

	/**
	 * Returns number of bytes available on external storage
	 */
	public static long getAvailableExternalMemorySize() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return 0;
		}
	}

	/**
	 * 递归删除文件夹
	 */
	public static void delFileTree(File file, RecursionDeleteListener listener) {
		// Checked on every call, so stopping the listener halts the walk before the next file or
		// directory.
		if (listener != null && !listener.isRunning()) {
			return;
		}
		LOG.dev("delFileTree", file.getPath());
		if (file.isFile()) {
			// Length and name are captured first because a deleted file reports length 0.
			long flen = file.length();
			String fn = file.getName();
			if (file.delete() && listener != null) {
				listener.onDeleteFile(fn, flen);
			}
		} else {
			// listFiles returns null for a path that cannot be listed, such as a missing path, so
			// then only the final delete is tried.
			File[] inners = file.listFiles();
			if (inners != null) {
				for (File inner : inners) {
					delFileTree(inner, listener);
				}
			}
			// The directory is deleted after its children, and its deletion is not reported to the
			// listener.
			file.delete();
		}
	}

	public static boolean downloadingFileExists(Long resourceTypeId,
			Long gameId, Long packageId, String fileSuffix,
			String url, List<TaskSegmentDBInfo> taskSegments) {

		// Uses the same temp layout as makesureDownloadingTmpFile; the suffix is passed in rather
		// than derived from url.
		File tmpDir = new File(getTempDir(), String.format("%d_%d_%d",
				resourceTypeId, gameId, packageId));
		File gameFile = new File(tmpDir, String.format("%d_%d_%d.%s.tmp",
				resourceTypeId, gameId, packageId, fileSuffix));
	
		if (!gameFile.exists()) {
		return false;
		}
		if (taskSegments == null) {
		return false;
		}
		// Each segment that has downloaded bytes must have a file <requestId>.<startPos> at least
		// that long; an empty list passes as soon as the .tmp file exists.
		for (TaskSegmentDBInfo info : taskSegments) {
		if ( info.getCurDownLen() > 0) {
		File segFile = new File(tmpDir, String.format("%s.%d",
		Utils.makeRequestId(url), info
		.getStartPos()));
		if (!segFile.exists()
		|| segFile.length() < info.getCurDownLen()) {
			return false;
		}
		}
		}

		return true;
	}


}
