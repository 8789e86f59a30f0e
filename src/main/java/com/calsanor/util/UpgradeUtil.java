/*
 * Moves game downloads left by an older storage layout into the current download folders and
 * offers to import the pending download tasks. The flow is: upgrade reads the old records, moves
 * or resets each game's file, and marks UPGRADE_COMPLETED. prepareImport then scans the temp
 * folder into downloadings and keys. importDownloadTask shows the import prompt; if it is called
 * while the background work is still running, it sets autoImport, and the worker calls it again
 * when it finishes. The running, autoImport and isFirstShow flags are static, and two preference
 * flags keep each step from running again on later launches.
 */
package com.calsanor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.calsanor.Constants;
import com.calsanor.constant.Constant;
import com.calsanor.data.type.ResourceType;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradeUtil extends Constants {

	private static final String TAG = "UpgradeUtil";

	/**
	 * Created on the first getInstance call, so it keeps only the first caller's context and
	 * installed-package list.
	 */
	private static UpgradeUtil instance;

	/**
	 * Stops a second upgrade call from starting another worker while one is busy; the worker
	 * clears it in its finally blocks.
	 */
	private static boolean running = false;

	/**
	 * Set by importDownloadTask when it cannot prompt yet, so the upgrade worker shows the prompt
	 * once it has cleared running.
	 */
	private static boolean autoImport = false;

	/**
	 * Cleared when the import dialog is built, so the prompt appears at most once per process.
	 */
	public static boolean isFirstShow = true;

	private static final String UPGRADE_COMPLETED = "UPGRADE_COMPLETED";

	private static final String IMPORT_COMPLETED = "IMPORT_COMPLETED";

	// 默认下载包的路径
	private static final String DEFAULT_DL_SUBDIR = "/zds/apk/";

	/**
	 * A game ID strictly greater than this is read as a net game whose real ID is the value minus
	 * this offset; 500000 itself stays a normal game.
	 */
	public static final int MIN_NETGAME_ID = 500000;

	/**
	 * Comma-separated "gameId_resourceTypeId" pairs built by prepareImport, e.g. "5_1,7_2", sent
	 * as the "id" parameter by doImport.
	 */
	private String keys;

	/**
	 * Tasks found in the temp folder, keyed "resourceTypeId_gameId", so a second file for the same
	 * pair replaces the first.
	 */
	private Map<String, DownloadedTaskFileInfo> downloadings = new HashMap<String, DownloadedTaskFileInfo>();

	private Map<String, DownloadedTaskFileInfo> downloadeds = new HashMap<String, DownloadedTaskFileInfo>();

	/**
	 * Snapshot of installed packages taken at construction; packages installed later are not seen,
	 * and importComplete empties it.
	 */
	private List<PackageInfo> packageInfos;

	private static final String downloadingStr = "导入下载中的应用";

	private PreferenceUitl preferenceUitl;

	/**
	 * Synchronized lazy creation, so concurrent first calls still build a single instance.
	 */
	public static synchronized UpgradeUtil getInstance(Context context) {
		if (instance == null) {
			instance = new UpgradeUtil(context);
		}
		return instance;
	}

	private UpgradeUtil(Context context) {
		this.preferenceUitl = PreferenceUitl.getInstance(context);
		PackageManager packageManager = context.getPackageManager();
		packageInfos = packageManager.getInstalledPackages(0);
	}

	/**
	 * 更新数据，从老版本的sdcard中读取没有下载完成的游戏，并锁移动到指定路径
	 */
	public void upgrade(final Activity activity) {
		// A second call during a run does nothing; the first run's worker handles any later prompt
		// through autoImport.
		if (running)
			return;
		running = true;
		// The file migration runs only until UPGRADE_COMPLETED is saved; after that, only the
		// import scan runs.
		if (!preferenceUitl.getBoolean(UPGRADE_COMPLETED, false)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Map<String, DownloadInfo> downloadInfos = readDownloadData(activity);
						for (DownloadInfo downloadInfo : downloadInfos.values()) {
							// Each record has its own try, so a bad ID or a failed file operation
							// skips that game and the rest still migrate.
							try {
								if (downloadInfo.downloadState == DownloadInfo.STATE_DOWNLOAD_DOWNLOADED
										|| downloadInfo.downloadState == DownloadInfo.STATE_DOWNLOAD_INSTALLED) {
									LOG.dev(TAG, "upgrade downloaded, gameId=" + downloadInfo.gameID);
									// Finished files are renamed into the new downloaded location,
									// and the file type comes from the old name's extension, e.g.
									// "42.apk".
									File file = getOldFilePath(Long.valueOf(downloadInfo.gameID));
									if (file.exists()) {
										file.renameTo(FileUtil.getDownloadedFile(ResourceType.GAME.getId(), Long.valueOf(downloadInfo.gameID), 0L,
												FileUtil.getFileTypeByUrl(file.getName())));
									}
								} else if (downloadInfo.downloadState == DownloadInfo.STATE_DOWNLOAD_DOWNLOADING
										|| downloadInfo.downloadState == DownloadInfo.STATE_DOWNLOAD_PUASE) {
									LOG.dev(TAG, "upgrade downloading, gameId=" + downloadInfo.gameID);
									File file = getOldFilePath(Long.valueOf(downloadInfo.gameID));
									// A paused or partial download gets an empty temp file in the
									// new layout and its old partial file is deleted, so it
									// restarts from zero bytes.
									File tmpFile = FileUtil.getDownloadingTempFile(ResourceType.GAME.getId(), Long.valueOf(downloadInfo.gameID), 0L,
											FileUtil.getFileTypeByUrl(file.getName()));
									tmpFile.createNewFile();
									file.delete();
								}
							} catch (Exception e) {
								LOG.dev(TAG, "upgrade() for", e);
							}
						}
					} catch (Exception e) {
						LOG.dev(TAG, "upgrade()", e);
					} finally {
						// 更新完毕后，记录
						preferenceUitl.saveBoolean(UPGRADE_COMPLETED, true);
						try {
							prepareImport();
						} catch (Exception e) {
							LOG.dev(TAG, "upgrade()", e);
						} finally {
							// Locks the same monitor as the synchronized importDownloadTask, so
							// clearing running and checking autoImport cannot interleave with a
							// prompt request.
							synchronized (UpgradeUtil.this) {
								running = false;
								if (autoImport) {
									importDownloadTask(activity);
								}
							}
						}
					}
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				public void run() {
					try {
						prepareImport();
					} catch (Exception e) {
						LOG.dev(TAG, "", e);
					} finally {
						synchronized (UpgradeUtil.this) {
							running = false;
							if (autoImport) {
								importDownloadTask(activity);
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Runs on the worker thread after the migration and fills downloadings and keys for doImport.
	 */
	private void prepareImport() {
		// 已经导入新数据无需再导入
		if (!preferenceUitl.getBoolean(IMPORT_COMPLETED, false)) {
			// Matches names like "1_500123_7.apk.tmp": group 1 is the resource type, group 2 the
			// game ID and group 3 the package ID; the extension and ".tmp" suffix are optional.
			Pattern downloadTaskFileNamePattern = Pattern.compile("^(\\d+)_(\\d+)_(\\d+)\\.?(zip|apk)?(\\.tmp)?$", Pattern.CASE_INSENSITIVE);
			StringBuilder keyBuilder = new StringBuilder();
			// 导入zip包
			File downloadingDir = FileUtil.getTempDir();
			if (downloadingDir.exists()) {
				File[] downloadingFiles = downloadingDir.listFiles();
				for (File file : downloadingFiles) {
					LOG.dev(TAG, "foreach file=" + file.getName());
					Matcher matcher = downloadTaskFileNamePattern.matcher(file.getName());
					if (matcher.matches()) {
						LOG.dev(TAG, "put downloadings name=" + file.getName());
						Long resourceTypeId = Long.valueOf(matcher.group(1));
						Long gameId = Long.valueOf(matcher.group(2));
						// 如果是网游做特殊处理
						if (gameId.intValue() > MIN_NETGAME_ID) {
							resourceTypeId = ResourceType.NETGAME.getId();
							gameId = gameId - MIN_NETGAME_ID;
						}
						DownloadedTaskFileInfo downloadedTaskFileInfo = new DownloadedTaskFileInfo(resourceTypeId, gameId, Long.valueOf(matcher.group(3)), file);
						downloadings.put(resourceTypeId + "_" + gameId, downloadedTaskFileInfo);
						keyBuilder.append(gameId).append("_").append(resourceTypeId).append(",");
					}
				}
			}
			// deleteCharAt drops only the trailing comma, e.g. "5_1,7_2," becomes "5_1,7_2"; with
			// no matches, the import is marked done at once.
			if (!downloadings.isEmpty()) {
				keys = keyBuilder.deleteCharAt(keyBuilder.lastIndexOf(",")).toString();
				LOG.dev(TAG, "key\t" + keys.toString());
			} else {
				importComplete();
			}
		}
	}

	/**
	 * If upgrade is still running or the import is already done, this only sets autoImport instead
	 * of prompting.
	 */
	public synchronized void importDownloadTask(final Activity activity) {
		if (!isFirstShow) {
			return;
		}
		// 发出对话框，判断是否需要导入
		if (!running && !preferenceUitl.getBoolean(IMPORT_COMPLETED, false)) {
			// The dialog is built inside a runnable posted through the helper rather than on the
			// calling thread.
			DloAppHelper.get().post(new Runnable() {
				@Override
				public void run() {
					isFirstShow = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("是否导入已存在下载数据？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Without a network connection, confirming does nothing and the prompt
							// is not shown again in this process, because isFirstShow is already
							// false.
							if (DloAppHelper.get().hasConnectedNetwork()) {
								doImport(activity);
							}
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});
					builder.create().show();
				}
			});
		} else {
			// 否则记录下次开启时显示
			autoImport = true;
		}

	}

	private void doImport(Activity activity) {
		// The progress dialog is indeterminate and cannot be cancelled, and it uses the helper's
		// context rather than the activity.
		final ProgressDialog dialog = new ProgressDialog(DloAppHelper.get().getmContext());
		dialog.setTitle("数据导入中,请等待...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", keys);
	}

	/**
	 * Called when the temp folder has no task files, so IMPORT_COMPLETED stops later scans and
	 * prompts; clearing packageInfos makes checkInstallPackage return false from then on.
	 */
	private void importComplete() {
		running = false;
		packageInfos.clear();
		// 如果无丝毫数据导入成功，至少也认为已经进行了导入操作
		preferenceUitl.saveBoolean(IMPORT_COMPLETED, true);
	}

	/**
	 * Builds the old download records keyed by game ID, either from the database on the first load
	 * or from per-game preference strings afterwards.
	 */
	private Map<String, DownloadInfo> readDownloadData(Context context) {
		Map<String, DownloadInfo> map = new HashMap<String, DownloadInfo>();
		if (preferenceUitl.getBoolean("FIRST_LOAD", true)) {
			SqlUtil sqlUtil = SqlUtil.getInstance(context);
			try {
				// FIRST_LOAD is cleared before the queries, so if a query fails the database is
				// not read again.
				preferenceUitl.saveBoolean("FIRST_LOAD", false);
				// 老版本只有暂停、下载中和下载完成安装的
				ArrayList<Map<String, Object>> list = sqlUtil.getPauseGameList();
				for (Map<String, Object> map2 : list) {
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.gameID = String.valueOf((Long) map2.get("_id"));
					downloadInfo.downloadURL = (String) map2.get("url");
					downloadInfo.downloadState = (Integer) map2.get("downloadState");
					downloadInfo.totalBytes = (Long) map2.get("totalBytes");
					downloadInfo.packageName = (String) map2.get("package");
					downloadInfo.fileName = "//sdcard//zds//apk/" + downloadInfo.gameID + ".apk";
					FileInputStream fileInputStream;
					long mCurSize = 0;
					File gameFile = new File(downloadInfo.fileName);
					if (gameFile.exists()) {
						try {
							fileInputStream = new FileInputStream(gameFile);
							// available() on a local file stream serves as the size already
							// downloaded; a missing or unreadable file counts as 0.
							mCurSize = fileInputStream.available();
							fileInputStream.close();
						} catch (Exception exception) {
							LOG.dev(TAG, "", exception);
						}
					}
					downloadInfo.currentBytes = mCurSize;
					map.put(downloadInfo.gameID, downloadInfo);
				}
				// Completed games are kept only if their APK still exists and their package is not
				// installed; a later list overwrites an earlier entry with the same ID.
				list = sqlUtil.getCompletedGameList();
				for (Map<String, Object> map2 : list) {
					Long id = (Long) map2.get("_id");
					File file = new File(Environment.getExternalStorageDirectory() + DEFAULT_DL_SUBDIR + File.separator + String.valueOf(id) + ".apk");
					String packageName = (String) map2.get("package");
					if (file.exists() && !checkInstallPackage(packageName)) {
						DownloadInfo downloadInfo = new DownloadInfo();
						downloadInfo.gameID = String.valueOf((Long) map2.get("_id"));
						downloadInfo.downloadURL = (String) map2.get("url");
						downloadInfo.downloadState = (Integer) map2.get("downloadState");
						downloadInfo.totalBytes = (Long) map2.get("totalBytes");
						downloadInfo.packageName = packageName;
						downloadInfo.fileName = "//sdcard//zds//apk/" + downloadInfo.gameID + ".apk";
						map.put(downloadInfo.gameID, downloadInfo);
					}
				}

				// Installed games are kept only if the package is still present on the device.
				list = sqlUtil.getInstallGameList();
				for (Map<String, Object> map2 : list) {
					String packageName = (String) map2.get("package");
					if (checkInstallPackage(packageName)) {
						DownloadInfo downloadInfo = new DownloadInfo();
						downloadInfo.gameID = String.valueOf((Long) map2.get("_id"));
						downloadInfo.downloadURL = (String) map2.get("url");
						downloadInfo.downloadState = (Integer) map2.get("downloadState");
						downloadInfo.totalBytes = (Long) map2.get("totalBytes");
						downloadInfo.packageName = packageName;
						downloadInfo.fileName = "//sdcard//zds//apk/" + downloadInfo.gameID + ".apk";
						map.put(downloadInfo.gameID, downloadInfo);
					}
				}

			} catch (Exception e) {
				LOG.dev(TAG, "", e);
			} finally {
				sqlUtil.destroy();
			}
		} else {
			// Each ID in the index maps to a preference string "url;state;package;totalBytes",
			// e.g. "u;3;com.a;1024" gives state 3 and 1024 bytes.
			HashSet<String> indexs = getGameIndex();
			for (String str : indexs) {
				String data = preferenceUitl.getString(str, "");
				if (!data.equals("")) {
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.gameID = str;
					downloadInfo.downloadURL = data.split(";")[0];
					downloadInfo.downloadState = Integer.valueOf(data.split(";")[1].trim());
					downloadInfo.packageName = data.split(";")[2];
					downloadInfo.totalBytes = Long.valueOf(data.split(";")[3].trim());
					downloadInfo.fileName = "//sdcard//zds//apk/" + downloadInfo.gameID + ".apk";
					FileInputStream fileInputStream;
					long mCurSize = 0;
					File gameFile = new File(downloadInfo.fileName);
					if (gameFile.exists()) {
						try {
							fileInputStream = new FileInputStream(gameFile);
							mCurSize = fileInputStream.available();
							fileInputStream.close();
						} catch (Exception exception) {
							LOG.dev(TAG, "", exception);
						}
					}
					downloadInfo.currentBytes = mCurSize;

					File file = new File(Environment.getExternalStorageDirectory() + DEFAULT_DL_SUBDIR + File.separator + downloadInfo.gameID + ".apk");
					// Downloaded records need the APK on disk, and downloading or paused records
					// are always kept; records in any other state are dropped.
					if (downloadInfo.downloadState == DownloadInfo.STATE_DOWNLOAD_DOWNLOADED) {
						if (file.exists()) {
							map.put(downloadInfo.gameID, downloadInfo);
						}
					} else if (downloadInfo.downloadState == DownloadInfo.STATE_DOWNLOAD_INSTALLED) {
						// 记录为已安装但实际未安装时，若APK安装包仍存在，则将游戏状态设为已下载
						if (checkInstallPackage(downloadInfo.packageName)) {
							map.put(downloadInfo.gameID, downloadInfo);
						} else {
							if (file.exists()) {
								downloadInfo.downloadState = DownloadInfo.STATE_DOWNLOAD_DOWNLOADED;
								map.put(downloadInfo.gameID, downloadInfo);
							}
						}
					} else if (downloadInfo.downloadState == DownloadInfo.STATE_DOWNLOAD_DOWNLOADING) {
						map.put(downloadInfo.gameID, downloadInfo);
					} else if (downloadInfo.downloadState == DownloadInfo.STATE_DOWNLOAD_PUASE) {
						map.put(downloadInfo.gameID, downloadInfo);
					}
				}
			}
		}
		return map;
	}

	/**
	 * A linear scan of the constructor's package snapshot; a null name matches nothing.
	 */
	private boolean checkInstallPackage(String packageName) {
		for (PackageInfo info : packageInfos) {
			if (info.packageName.equals(packageName))
				return true;
		}
		return false;
	}

	private class DownloadedTaskFileInfo {

		private Long gameId;

		private Long packageId;

		private File file;

		private Long resourceTypeId;

		public DownloadedTaskFileInfo(Long resourceTypeId, Long gameId, Long packageId, File file) {
			this.resourceTypeId = resourceTypeId;
			this.gameId = gameId;
			this.packageId = packageId;
			this.file = file;
		}
	}

	/**
	 * The old location is Constant.ENVIROMENT_DIR followed by "/zds/apk/<gameId>.apk", which the
	 * migration reads from.
	 */
	private File getOldFilePath(Long gameId) {
		return new File(Constant.ENVIROMENT_DIR + DEFAULT_DL_SUBDIR + gameId + ".apk");
	}

	private class DownloadInfo {
		public String gameID; // 游戏ID

		public String downloadURL; // 下载地址

		public String packageName; // 包名

		public Long currentBytes; // 当前下载大小

		public Long totalBytes; // 总大小

		public Integer downloadState; // 下载状态

		public String fileName;

		public static final int STATE_DOWNLOAD_NOT_DOWNLOAD = 0; // 未下载

		public static final int STATE_DOWNLOAD_DOWNLOADING = 1; // 下载中

		public static final int STATE_DOWNLOAD_PUASE = 2; // 暂停

		public static final int STATE_DOWNLOAD_DOWNLOADED = 3; // 已下载

		public static final int STATE_DOWNLOAD_INSTALLED = 4; // 已安装

		public static final int STATE_DOWNLOAD_CANCLE = 5; // 取消

		public static final int STATE_DOWNLOAD_RESET = 10; // 重置
	}

	/**
	 * Splits the "DOWNLOAD_GAME_INDEX" preference on ";" into a set, so a game ID listed twice is
	 * returned only once.
	 */
	public HashSet<String> getGameIndex() {
		HashSet<String> resultSet = new HashSet<String>();
		String gameIndexString = preferenceUitl.getString("DOWNLOAD_GAME_INDEX", "");
		String[] gameIndexs = gameIndexString.split(";");
		for (String str : gameIndexs) {
			resultSet.add(str);// 获取所有添加到sharePre中的游戏ID
		}
		return resultSet;
	}

}
