/*
 * Keeps the app's download and user records in a native Vrmanage store and serves them to the UI,
 * both as objects and as JSON. A single shared instance is built lazily by getInstance and dropped
 * by destroy. Record reads from the store fill mtempDownloadInfoMap, a URL-keyed cache that the
 * state lookups without a Unity suffix then consult. Aborted records with error code 5 start a
 * request for a fresh authorized URL; the callback swaps the URL in the store and re-enqueues the
 * download when the swap returns 0.
 */
package com.calsanor.softcontrol.db;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.application.DloAppcation;
import com.calsanor.data.api.Api;
import com.calsanor.data.model.OnDataChangedListener;
import com.calsanor.data.model.SimpleResourceList;
import com.calsanor.data.to.ItemDetailTo;
import com.calsanor.provider.ProviderHelper;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.Task;
import com.calsanor.softcontrol.mgr.AppMgr;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.util.AuthenticationUtils;
import com.calsanor.util.HttpUtils;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.mx3.Downloadinfo;
import com.mx3.Downloadstate;
import com.mx3.RecordList;
import com.mx3.UserList;
import com.mx3.Userinfo;
import com.mx3.Vrmanage;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The database save user infomation
 * 
 * 
 */
public class DatabaseUtil {

	/**
	 * Lazily created shared instance; set to null again by onDestroy so the next getInstance
	 * builds a fresh one with empty caches.
	 */
	private static DatabaseUtil instance;

	static {
		// Loads the native library when the class is initialized, before any Vrmanage call in the
		// constructor runs.
		System.loadLibrary("mx3_android");
	}

	/**
	 * Store location is the app's private data directory built from its package name, so the
	 * application object must exist before this class is first touched.
	 */
	public static final String SQLITE_DATABASE = "/data/data/" + DloAppcation.getInstance().getPackageName();
	Vrmanage manage;
	public static final String TAG = "DatabaseUtil";

	/**
	 * temp for  downloaded mtempDownloadInfoMap and state
	 */
	private List<Downloadinfo> tempDownloadInfo = new ArrayList<Downloadinfo>();
	/**
	 * URL-to-record cache, filled by getDownloadinfos, getDownloadProgress and download(Task) and
	 * read by the state and temp lookups; the Unity lookups bypass it.
	 */
	private Map<String, Downloadinfo> mtempDownloadInfoMap = new HashMap<String, Downloadinfo>();
	/**
	 * 需要更新url的记录
	 */
	private Map<String, Downloadinfo> toUpdateUrlDownloadInfoMap = new HashMap<String, Downloadinfo>();
	/**
	 * judge the next auth must to wait for the laster auth complete
	 */
	boolean haveAuthUrl=true;
	/**
	 * Private so that instances only come from getInstance.
	 */
	private DatabaseUtil() {
		try {
			manage = Vrmanage.createVrmanage(SQLITE_DATABASE);
		} catch (Throwable t) {
			Log.e(TAG, "createVrmanage failed", t);
			// Wrapping the failure means getInstance throws and leaves instance null, so a later
			// call tries creation again.
			throw new IllegalStateException("Vrmanage creation failed", t);
			
		}
	}

	/**
	 * Both the method and the inner block are synchronized, so creation runs at most once per
	 * instance lifetime.
	 */
	public synchronized static DatabaseUtil getInstance() {
		if (instance == null) {
			synchronized (DatabaseUtil.class) {
				if (instance == null) {
					instance = new DatabaseUtil();
				}
			}
		}
		return instance;
	}

	public static void destroy() {
		if (null != instance) {
			instance.onDestroy();
		}
	}

	/**
	 * Only clears the static reference; this object's caches stay reachable through any caller
	 * still holding it.
	 */
	public void onDestroy() {
		instance = null;
	}

	/**
	 * 保存登录用户信息
	 * 
	 * @param userInfo
	 *            用户信息
	 */
	public void saveUserInfo(Userinfo userInfo) {
		// Replaces the stored user list with a one-element list, so only the latest saved user is
		// kept.
		ArrayList<Userinfo> users = new ArrayList<Userinfo>();
		users.add(userInfo);
		UserList list = new UserList(users);
		manage.setUserList(list);

	}

	/**
	 * get user info
	 * 
	 * @return user info
	 */
	public Userinfo getUserInfo() {
		UserList userlist = manage.getUserList();
		// Returns the first stored user; an empty list makes get(0) throw.
		Userinfo user = userlist.getUserList().get(0);
		return user;
	}

	/**
	 * get task
	 * 
	 * @return list of task info
	 */
	public List<TaskDBInfo> getTasks() {
		List<TaskDBInfo> taskInfos = new ArrayList<TaskDBInfo>();
		RecordList list = manage.getDownloadRecords();
		ArrayList<Downloadinfo> items = list.getDownloadItem();
		for (Downloadinfo item : items) {
			Downloadstate downloadstate = item.getDownloadState();
			// Only records in the paused state are turned into TaskDBInfo entries.
			if (Downloadstate.DOWNLOAD_PAUSE.equals(downloadstate)) {
				taskInfos.add(downloadInfo2TaskDbInfo(item));
			}
		}
		return taskInfos;
	}

	public List<Downloadinfo> getAbsoDownloadinfos() {

		RecordList list = manage.getDownloadRecords();

		// Returns the store's list as is, with no file checks and no cache update.
		return list.getDownloadItem();
	}

	/**
	 * get downloads
	 * 
	 * @return list of download
	 */
	public List<Downloadinfo> getDownloadinfos() {
		RecordList list = manage.getDownloadRecords();
		List<Downloadinfo> save = new ArrayList<Downloadinfo>();
		ArrayList<Downloadinfo> items = list.getDownloadItem();
		try {
			for (Downloadinfo item : items) {
				// Aborted records go to checkAuth first, which may start a URL renewal for error
				// code 5.
				if (Downloadstate.DOWNLOAD_ABORT.equals(item.getDownloadState())) {
					// 授权成功后，更新
					checkAuth(item);
				}
				// Path and name are joined with no separator, so the stored path must already end
				// with one; the ".tmp" file is the partial download.
				String fileAbsolutePath = item.getPath() + item.getName();
				String tempfileAbsolutePath = item.getPath() + item.getName() + ".tmp";
				File file = new File(fileAbsolutePath);
				File tempfile = new File(tempfileAbsolutePath);
				// Neither the finished file nor its partial file exists on disk.
				if (!file.exists() && !tempfile.exists()) {
					// 文件不存在时，需要检测下已装列表
					if (item.getDownloadState() != Downloadstate.DOWNLOAD_INSTALLED) {
						boolean isInstalled = AppMgr.getInstance(DloAppHelper.get().getmContext()).exists(item.getPackagName());
						// Not installed by either check: records in waiting, abort, running or
						// init state are kept, while any other state, for example a paused record
						// whose files were deleted, is erased from the store and dropped from the
						// result.
						if (!isInstalled && !FileUtil.ifApkInstalled(DloAppcation.getInstance(), item.getPackagName())) {
							if (!Downloadstate.DOWNLOAD_WAITING.equals(item.getDownloadState())
									&& !Downloadstate.DOWNLOAD_ABORT.equals(item.getDownloadState())
									&& !Downloadstate.DOWNLOAD_RUNNING.equals(item.getDownloadState()) 
									&& !Downloadstate.DOWNLOAD_INIT.equals(item.getDownloadState())) {
								eraseDownload(item.getUrl());
								LOG.lugaojun("----getDownloadinfos中删除" + item.getName());
								// Skips caching; the erased record is removed from the returned
								// list.
								save.add(item);
								continue;
							}
						} else {
							// Installed although its file is gone: the record stays in the
							// returned list but is not cached.
							continue;
						}
					}
				}
				mtempDownloadInfoMap.put(item.getUrl(), item);
			}
			// Removes the erased records, matched by Downloadinfo equality, from the list that is
			// returned.
			items.removeAll(save);
		} catch (Exception e) {
			// On an exception the list is returned as far as it was processed, possibly with
			// erased records still in it.
			e.printStackTrace();
		}

		return items;
	}

	private void checkAuth(Downloadinfo item) {
		LOG.lugaojun("checkAuth更换url："+item);
		// Error code 5 marks an authorization failure; the map blocks a second request for the
		// same URL while one is pending.
		if (item.getErrorcode() == 5 && !toUpdateUrlDownloadInfoMap.containsKey(item.getUrl())) {// 授权失败码为5，则更换鉴权地址
			toUpdateUrlDownloadInfoMap.put(item.getUrl(), item);
			final Downloadinfo downloadinfo = item;
			AuthenticationUtils.requestAuthNewUrl(item.getUrl(), new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					toUpdateUrlDownloadInfoMap.remove(downloadinfo.getUrl());
					// A return code of 0 means the store accepted the new URL, and only then is
					// the record enqueued again under it.
					final long replaceDownloadCode = manage.replaceDownloadUrl(downloadinfo.getUrl(), result);
					downloadinfo.setUrl(result);
					// / recovery the download
					if (replaceDownloadCode == 0) {
						manage.enqueueDownload(downloadinfo);
					}
				}

			});
		}
	}

	// set the new fileSize and re-down
	private void setNewFileSize(final Downloadinfo info) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", info.getResourceId() + "");
		String url;
		// Resource type 103 selects the game-details endpoint; every other type uses the
		// video-details endpoint.
		if (info.getResourceTypeId() == 103) {
			url = Api.URL_GAME_DETAILS;
		} else {
			url = Api.URL_VIDEO_DETAILS;
		}
		final SimpleResourceList mode = new SimpleResourceList(url, DloAppHelper.get().getDfeApi(), params, null);

		mode.addDataChangedListener(new OnDataChangedListener() {

			@Override
			public void onDataChanged() {
				// Takes the first detail item and parses its file size string; a non-numeric value
				// throws NumberFormatException.
				ItemDetailTo item = (ItemDetailTo) mode.getItems().get(0);
				final Long fileSizeSD = Long.parseLong(item.getFileSizeSD());
				info.setFileSize(fileSizeSD);
				final String oldUrl = info.getUrl();
				// 获取新的鉴权地址并重新下载
				AuthenticationUtils.requestAuthNewUrl(oldUrl, new HttpUtils.CallBack() {
					@Override
					public void onRequestComplete(String result) {
						manage.replaceDownloadUrl(oldUrl, result);
						info.setUrl(result);
						info.setFileSize(fileSizeSD);
						// Erases the record under its new URL and then starts the download again
						// through ProviderHelper with the updated size.
						DatabaseUtil.getInstance().eraseDownload(info.getUrl());
						ProviderHelper.download(DloAppHelper.get().getmContext(), info);
					}

				});
			}
		});
		mode.addErrorListener(new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyerror) {
				LOG.cjh("detailactivity volleyerror " + volleyerror.getMessage());
			}
		});
		mode.startLoad();
	}

	/**
	 * put all download info to temp
	 * 
	 * @param items
	 */
	private void putAllDownloadInfo(ArrayList<Downloadinfo> items) {
		// Replaces the whole temp list instead of merging.
		tempDownloadInfo.clear();
		tempDownloadInfo.addAll(items);
	}

	/**
	 * get file state with url
	 * 
	 * @param url
	 *            file url
	 * @return file download state
	 */
	public String getDownloadState(String url) {
		// 无资源
		if (url == null || url.equals("")||mtempDownloadInfoMap.size() == 0) {
			// A null or empty URL, or an empty cache, reports INIT without scanning.
			return Downloadstate.DOWNLOAD_INIT.name();
		}
		// Any cached state other than FINISH is reported as RUNNING; for example a paused record
		// yields "DOWNLOAD_RUNNING".
		for (Iterator<Map.Entry<String, Downloadinfo>> iter = mtempDownloadInfoMap.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry<String, Downloadinfo> item = iter.next();
			if (url.equals(item.getKey())) {
				Downloadinfo downloadinfo = item.getValue();
				if (Downloadstate.DOWNLOAD_FINISH.equals(downloadinfo.getDownloadState())) {
					return Downloadstate.DOWNLOAD_FINISH.name();
				} else {
					return Downloadstate.DOWNLOAD_RUNNING.name();
				}
			}
		}
		return Downloadstate.DOWNLOAD_INIT.name();
	}

	/**
	 * get download state, checking whether the app is already installed
	 * 
	 * @param resouceId
	 * @param resouceTypeId
	 * @return download state name
	 */
	public String getDownloadState(long resouceId, long resouceTypeId) {
		// The first cached record matching both resource id and type wins; HashMap order decides
		// which when several match.
		for (Iterator<Map.Entry<String, Downloadinfo>> iter = mtempDownloadInfoMap.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry<String, Downloadinfo> item = iter.next();
			Downloadinfo downloadinfo = item.getValue();
			if (downloadinfo.getResourceId() == resouceId && downloadinfo.getResourceTypeId() == resouceTypeId) {
				AppMgr appMgr = AppMgr.getInstance(DloAppHelper.get().getmContext());
				ManagedItem item1 = appMgr.get(downloadinfo.getPackagName());
				// An installed package reports INSTALLED whatever the record's own download state
				// is.
				if (item1 != null) {// 已安装
					return Downloadstate.DOWNLOAD_INSTALLED.name();
				}
				if (Downloadstate.DOWNLOAD_FINISH.equals(downloadinfo.getDownloadState())) {
					return Downloadstate.DOWNLOAD_FINISH.name();
				} else {
					return Downloadstate.DOWNLOAD_RUNNING.name();
				}
			}
		}
		return Downloadstate.DOWNLOAD_INIT.name();
	}

	// unity 使用
	public String getDownloadStateByUnity(String url) {
		if (url == null || url == "") {
			return Downloadstate.DOWNLOAD_INIT.name();
		}
		// Reads fresh records from the store instead of the cache and returns the record's exact
		// state name.
		RecordList list = manage.getDownloadRecords();
		ArrayList<Downloadinfo> items = list.getDownloadItem();
		for (Downloadinfo downloadinfo : items) {
			if (url.equals(downloadinfo.getUrl())) {
				return downloadinfo.getDownloadState().name();
			}
		}
		return Downloadstate.DOWNLOAD_INIT.name();
	}

	public String getDownloadStateByUnity(String resourceID, String typeID) {
		if (null == resourceID || "".equals(resourceID) || typeID == null || "".equals(typeID)) {
			return Downloadstate.DOWNLOAD_INIT.name();
		}
		RecordList list = manage.getDownloadRecords();
		ArrayList<Downloadinfo> items = list.getDownloadItem();
		for (Downloadinfo downloadinfo : items) {
			// Non-numeric ids make Long.valueOf throw NumberFormatException; the boxed values are
			// unboxed for the comparison.
			if (Long.valueOf(resourceID) == downloadinfo.getResourceId()
					&& Long.valueOf(typeID) == downloadinfo.getResourceTypeId()) {
				return downloadinfo.getDownloadState().name();
			}
		}
		return Downloadstate.DOWNLOAD_INIT.name();
	}

	/**
	 * judge the downloaded is or in downloading
	 * 
	 * @return Downloadinfo
	 */
	public List<Downloadinfo> getDownloadProgress() {
		RecordList list = manage.getDownloadProgress();
		final ArrayList<Downloadinfo> items = list.getDownloadItem();
		for (final Downloadinfo item : items) {
			if (Downloadstate.DOWNLOAD_ABORT.equals(item.getDownloadState())) {// 设定的授权判断
				Log.e("DatabaseUtil", "databaseutil authrul state: DOWNLOAD_ABORT");
				// 授权失败
				final Downloadinfo downloadinfo = item;
				if (item.getErrorcode() == 5) {// 关于授权的错误码5
					Log.e("DatabaseUtil", "databaseutil authrul errcode :" + item.getErrorcode());
					// haveAuthUrl allows one renewal request at a time across this method and
					// getDownload2Object; it is cleared here and set back only in the callback.
					if(haveAuthUrl){
					haveAuthUrl=false;
					AuthenticationUtils.requestAuthNewUrl(item.getUrl(), new HttpUtils.CallBack() {

						@Override
						public void onRequestComplete(String result) {
							Log.e("DatabaseUtil", "databaseutil authrul result :" + result);
							final long replaceDownloadCode = manage.replaceDownloadUrl(downloadinfo.getUrl(), result);
							downloadinfo.setUrl(result);
							// / recovery the download
							if (replaceDownloadCode == 0) {
								manage.enqueueDownload(downloadinfo);
							}
							haveAuthUrl=true;
						}
					});
					// Skipped from the cache only when a request was sent; otherwise the aborted
					// record falls through and is cached.
					continue;
				}
			}
			}
			mtempDownloadInfoMap.put(item.getUrl(), item);
		}
		return items;
	}

	private TaskDBInfo downloadInfo2TaskDbInfo(Downloadinfo item) {
		return new TaskDBInfo(item.getUrl(), item.getPath(), item.getResourceTypeId(), item.getResourceId(),
				item.getPackageId(), item.getName(), item.getFileSize(), item.getPackagName(), item.getVersionCode(),
				item.getVersionName(), item.getSignaturesStr(), item.getCreatedDate(), item.getFirstSpell(),
				item.getDesc(), item.getPriseNum(), item.getDownNum(), item.getRemark(), item.getDownloadSize(),
				item.getDownloadId(), item.getDownloadState(), item.getUpdatestate(), item.getErrorcode());
	}

	/**
	 * get downloaded apps from database
	 * 
	 * @return apps JSONArry
	 */
	public JSONArray queryDownloadInfos() {
		JSONArray downloadArray = new JSONArray();
		try {
			
			// Goes through getDownloadinfos, so records may be erased and the cache refilled as a
			// side effect of this query.
			final List<Downloadinfo> result = getAllDownloadInfos();
			LOG.cjh("querydownloadinfos size" + result.size());

			for (Downloadinfo item : result) {
				JSONObject jObj = getDownload2Object(item);
				downloadArray.put(jObj);
			}
		} catch (Exception e) {
		}
		// Any exception above is swallowed, so the array holds only the entries built before it.
		LOG.cjh(downloadArray.toString());
		return downloadArray;
	}

	/**
	 * get AllDownloadInfos from SD according to manage
	 * 
	 * @return
	 */
	public List<Downloadinfo> getAllDownloadInfos() {
		final List<Downloadinfo> result = getDownloadinfos();
		return result;
	}

	/**
	 * get all downloaded has put it to database
	 * 
	 * @param result
	 *            all downloaded apks list
	 */
	public void setAllDownlodInfosFromSD(List<Downloadinfo> result) {
		boolean isNull = result == null;
		// Null or empty input leaves the stored list untouched.
		if (isNull || result.size() == 0) {
			return;
		}

		ArrayList<Downloadinfo> sedDownloadList = new ArrayList<Downloadinfo>();
		sedDownloadList.addAll(result);

		RecordList all = new RecordList(sedDownloadList);
		// Replaces the whole stored download list with a copy of the input.
		this.manage.setDownloadList(all);
	}

	/**
	 * get support info
	 * 
	 * @param info
	 * @return
	 */
	public JSONObject getDownload2Object(Downloadinfo info) {
		JSONObject jObj = new JSONObject();
		String tempStauts = "";
		// / show different states
		boolean isUpgrading = false;
		PreferenceUitl preferenceUtil = PreferenceUitl.getInstance(DloAppHelper.get().getmContext());
		String packagesKey = "LAST_UPGRADABLE_PACKAGE_NAMES";// 可升级包名
		// Comma-separated package names that have an upgrade available; empty when unset.
		String uPackages = preferenceUtil.getString(packagesKey, "");

		final String url = info.getUrl();
		try {
			boolean isDownloadAborted = Downloadstate.DOWNLOAD_ABORT.equals(info.getDownloadState());
			if (isDownloadAborted) {
				Log.e("DatabaseUtil", "databaseutil authrul state: DOWNLOAD_ABORT");
				// 授权失败
				if (info.getErrorcode() == 5) {
					Log.e("DatabaseUtil", "databaseutil authrul errcode :" + info.getErrorcode());
					// Aborted records with error code 5 report ABORT; any other abort code leaves
					// the status empty.
					tempStauts = Downloadstate.DOWNLOAD_ABORT.name();
					if (haveAuthUrl) {
						haveAuthUrl = false;
						// 授权失败码为5，则更换鉴权地址
						AuthenticationUtils.requestAuthNewUrl(url, new HttpUtils.CallBack() {
							@Override
							public void onRequestComplete(String result) {
								Log.e("DatabaseUtil", "databaseutil authrul result :" + result);
								long replaceDownloadCode = manage.replaceDownloadUrl(url, result);
								info.setUrl(result);
								if (replaceDownloadCode == 0) { // / 更换地址成功
									manage.enqueueDownload(info);
								}
								haveAuthUrl = true;
							}

						});
					} // 授权结束
				}
			} else {
				String packageName = info.getPackagName();
				String resourceId = String.valueOf(info.getResourceId());
				// For non-aborted records the status comes from ProviderHelper, which may report
				// INSTALLED.
				tempStauts = ProviderHelper.getStatus(packageName, info);
				if (Downloadstate.DOWNLOAD_INSTALLED.name().equals(tempStauts)) {// 已安装
					String uPackagingKey = "LAST_UPGRADING_PACKAGE_NAMES";// 升级中包名
					String uPackaging = preferenceUtil.getString(uPackagingKey, "");
					if (containsId(uPackaging, resourceId)) {// 不为-1 表示已安装的在升级列表中
						// 已安装列表仍返InstalledS，数据版统一设为完成态
						tempStauts = Downloadstate.DOWNLOAD_FINISH.name();
						isUpgrading = true;
					}
				} else {
					String uPackagingKey = "LAST_UPGRADING_PACKAGE_NAMES";// 升级中包名
					String uPackaging = preferenceUtil.getString(uPackagingKey, "");
					if (containsId(uPackaging, resourceId)) {// 不为-1 表示正在升级中
						isUpgrading = true;
					}
				}
			}

			jObj.put("id", info.getResourceId());
			jObj.put("name", info.getName() == null ? "" : info.getName());
			jObj.put("icon", info.getIcon() == null ? "" : info.getIcon());
			jObj.put("desc", info.getDesc() == null ? "" : info.getDesc());
			jObj.put("resourceType", info.getResourceTypeId());
			jObj.put("fileSize", info.getFileSize());
			jObj.put("downNum", info.getDownNum());
			jObj.put("status", tempStauts);
			jObj.put("speed", info.getDownloadBW());
			jObj.put("downloadSize", info.getDownloadSize());
			jObj.put("path", info.getPath() + info.getName());
			jObj.put("url", info.getUrl() == null ? "" : info.getUrl());
			jObj.put("title", info.getTitle() == null ? "" : info.getTitle());
			jObj.put("packageName", info.getPackagName());
			jObj.put("createdDate", info.getCreatedDate());
			jObj.put("signatures", info.getSignaturesStr());
			// A comma is added in front so the first name also matches; for "com.a,com.b," and
			// package "com.b" the test finds ",com.b," and gives true, while a name lacking a
			// trailing comma in the list never matches.
			jObj.put("havaUpgrade", ("," + uPackages).indexOf("," + info.getPackagName() + ",") != -1);// 包名在可升级列表即为true
			jObj.put("upgradeStatus", isUpgrading);
			Log.e("DatabaseUtil", "databaseutil authrul jsonObject :" + jObj.toString());
		} catch (JSONException e) {
			LOG.cjh("json error");
			e.printStackTrace();
		}
		return jObj;
	}

	/**
	 * Finds the id only when no digit sits right next to it; in "12,345" the id "34" does not
	 * match but "345" does.
	 */
	private static boolean containsId(String list, String id) {
		return Pattern.compile("(^|\\D)" + Pattern.quote(id) + "(\\D|$)").matcher(list).find();
	}

	/**
	 * Lighter JSON for progress updates, with status from ProviderHelper and no authorization
	 * handling.
	 */
	public JSONObject getDownloadprogress2Object(Downloadinfo info) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("id", info.getResourceId());
			jObj.put("resourceType", info.getResourceTypeId());
			jObj.put("fileSize", info.getFileSize());
			jObj.put("downloadSize", info.getDownloadSize());
			jObj.put("speed", info.getDownloadBW());
			String tempStauts = ProviderHelper.getStatus(info.getPackagName(), info);
			jObj.put("status", tempStauts);
			jObj.put("packageName", info.getPackagName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;

	}

	/**
	 * open video activity
	 */
	public void openVideoActivity() {
		Intent intent = new Intent("android.startvideo.open");
		// The flag is needed because the start comes from a context that may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DloAppHelper.get().getmContext().startActivity(intent);
	}

	/**
	 * delete task
	 * 
	 * @param url
	 */
	public void deleteTask(String url) {
	}

	/**
	 * download task
	 * 
	 * @param task
	 */
	public void download(Task task) {
		// Cached before enqueuing so the state lookups see the new download at once.
		Downloadinfo downloadinfo = task2Downloadinfo(task);
		mtempDownloadInfoMap.put(downloadinfo.getUrl(), downloadinfo);
		manage.enqueueDownload(downloadinfo);
		LOG.lugaojun("----下载："+downloadinfo);
	}

	public void download(Downloadinfo downloadinfo) {
		// A null record is ignored, and unlike download(Task) this does not touch the cache.
		if(downloadinfo!=null) {
			manage.enqueueDownload(downloadinfo);
		}
	}

	/**
	 * get download info
	 * 
	 * @param downloadUrl
	 * @return Downloadinfo
	 */
	public Downloadinfo getTempDownloadinfo(String downloadUrl) {
		// Null or empty URLs return null without a lookup.
		if (downloadUrl != null && !"".equals(downloadUrl) && mtempDownloadInfoMap != null) {
			if (mtempDownloadInfoMap.containsKey(downloadUrl)) {
				return mtempDownloadInfoMap.get(downloadUrl);
			}
		}
		return null;
	}

	public List<Downloadinfo> getAllTempDownloadinfo() {
		if (mtempDownloadInfoMap == null) {
			return new ArrayList<Downloadinfo>();
		} else {
			// Returns a copy, so callers can change it without affecting the cache.
			return new ArrayList<Downloadinfo>(mtempDownloadInfoMap.values());
		}
	}

	/**
	 * pause the currently download
	 * 
	 * @param url
	 *            of the download
	 */
	public void pauseTask(String url) {
		manage.pauseDownload(url);
	}

	/**
	 * resume the download
	 * 
	 * @param url
	 */
	public void resumeTask(final String url) {
		// 重新获取新的鉴权地址
		AuthenticationUtils.requestAuthNewUrl(url, new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				// The stored record is moved to the freshly authorized URL first, so the resume is
				// issued under the new URL.
				manage.replaceDownloadUrl(url, result);
				resumeDownload(result);
			}

		});
	}

	public void resumeDownload(final String downloadUrl) {
		manage.resumeDownload(downloadUrl);
	}

	public void replaceDownloadUrl(final String oldurl, final String newurl) {
		manage.replaceDownloadUrl(oldurl, newurl);
	}

	/**
	 * delete download
	 * 
	 * @param url
	 */
	public void eraseDownload(String url) {
		Log.e("cjh", "earseDownload----" + url);
		// Removes the record from the native store only; the URL cache keeps any entry it has.
		manage.eraseDownload(url);
	}

	private Downloadinfo task2Downloadinfo(Task task) {
		// The trailing argument is passed as 0 for every record converted from a task.
		Downloadinfo downloadinfo = new Downloadinfo(task.getUrl(), task.getPath(), task.getIcon(),
				task.getResourceTypeId(), task.getResId(), task.getPackageId(), task.getTitle(), task.getName(),
				task.getFileSize(), task.getPackagName(), task.getVersionCode(), task.getVersionName(),
				task.getmSignaturesStr(), task.getCreatedDate(), task.getmFirstSpell(), task.getmDesc(),
				task.getPraiseNum(), task.getDownNum(), task.getmRemark(), task.getmDownloadSize(),
				task.getmDownloadId(), task.getmDownloadState(), task.getmUpdatestate(), task.getmErrorcode(), (long) 0);
		return downloadinfo;
	}

	public List<ApkDBInfo> getApkInfos() {

		List<ApkDBInfo> apkInfos = new ArrayList<ApkDBInfo>();
		// Returns a new empty list on every call.
		return apkInfos;
	}

	public void showLocalVideo(String localPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file is opened as MP4 video regardless of its extension.
		intent.setDataAndType(Uri.fromFile(new File(localPath)), "video/mp4");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DloAppHelper.get().getmContext().startActivity(intent);
	}

	private ApkDBInfo downloaded2ApkInfo(Downloadinfo item) {
		return new ApkDBInfo(item.getUrl(), item.getPath(), item.getResourceTypeId(), item.getResourceId(),
				item.getPackageId(), item.getName(), item.getFileSize(), item.getPackagName(), item.getVersionCode(),
				item.getVersionName(), item.getSignaturesStr(), item.getCreatedDate(), item.getFirstSpell(),
				item.getDesc(), item.getPriseNum(), item.getDownNum(), item.getRemark(), item.getDownloadSize(),
				item.getDownloadId(), item.getDownloadState(), item.getUpdatestate(), item.getErrorcode());
	}

}
