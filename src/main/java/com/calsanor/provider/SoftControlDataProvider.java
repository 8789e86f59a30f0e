/*
 * Exposes the software manager's operations as a ContentProvider. A static UriMatcher maps each
 * fixed path under the "com.calsanor.softcontrol" authority to an integer code, and query, insert,
 * update and delete each switch on that code. The handlers look up the ZdsService singleton on
 * every call and, when it is null, return an empty cursor, a null URI, zero or nothing instead of
 * calling it. Query results are MatrixCursor rows built from service data and wrapped in
 * MgmtCursor together with a Bundle of extras. Writes pass selectionArgs or ContentValues to the
 * service and report a count or the request URI.
 */
package com.calsanor.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calsanor.data.type.SortType;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.util.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 软件管家数据提供类， 负责软件管家相关类的查询，插入， 更新和删除等操作
 */
public class SoftControlDataProvider extends ContentProvider implements
	MgmtContract, MgmtColumns{

    /**
     * Log tag used when query records the incoming URI.
     */
    public static final String TAG = "SoftControlDataProvider";
    
    /**
     * Match codes returned by uriMatcher. Each provider method switches on these values, and a
     * code with no case in the method that receives it falls through to that method's default
     * result.
     */
    private static final int QUERY_APP_DIR = 10001;
    
    private static final int QUERY_APP_ITEM = 10002;
    
    private static final int UPDATA_START_APP = 10009;
    
    private static final int UPDATA_MOVE_APP = 10017;
    
    private static final int DELETE_UNINSTALL = 10010;
    
    private static final int QUERY_UPGRADABLE_DIR = 10005;
    
    private static final int QUERY_UPGRADABLE_ITEM = 10006;
    
    private static final int QUERY_APK_DIR = 10003;
    
    private static final int QUERY_APK_ITEM = 10004;
    
    private static final int DELETE_REMOVE_APKS = 10016;
    
    private static final int INSERT_INSTALL_APKS = 10017;
    
    private static final int QUERY_TASK_DIR = 10007;
    
    private static final int QUERY_TASK_ITEM = 10008;
    
    private static final int INSERT_ADD_TASK = 10011;
    
    private static final int UPDATA_PAUSE_TASKS = 10012;
    
    private static final int UPDATA_RESUME_TASKS = 10014;
    
    private static final int DELETE_REMROVE_TASKS = 10013;
    
    private static final int QUERY_TASK_DIR_INFO = 10015;
    
    private static final int INSERT_UPGRADE = 10019;
    
    private static final int INSERT_INSTALL_UPGRADED = 10020;
    
    private static final int QUERY_TASK_DOWNLOADING_DIR = 10018;
    
    private static final int QUERY_MANAGED_ITEM_STATUS = 10021;
    
    private static final int QUERY_MANAGED_ITEM_INFO_DIR = 10016;
    
    private static final int QUERY_COUNT_APPS = 10022;
    
    private static final int QUERY_COUNT_APKS = 10023;
    
    private static final int QUERY_COUNT_TASKS = 10024;
    
    private static final int QUERY_COUNT_UPGRADABLES = 10025;
    
    private static final int QUERY_COUNT_ALL = 10026;
    
    /**
     * Handled in delete; it calls a static service method, so it runs even when getInstance
     * returns null.
     */
    private static final int DELETE_zds_ACTIVITY_EXIT = 10027;
    
    /**
     * Built once in the static block and shared by every call, so the path-to-code table cannot
     * change at runtime.
     */
    private static final UriMatcher uriMatcher;
	
    static{
	// With NO_MATCH as the root code, an unregistered path matches as -1 and hits no case: query
	// returns null, insert returns the URI unchanged, and update and delete return 0.
	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	// Every path is a single fixed segment with no wildcard. Even the item paths such as "app"
	// carry no id, so arguments travel in selectionArgs or ContentValues.
	uriMatcher.addURI("com.calsanor.softcontrol", "count_all", QUERY_COUNT_ALL);
	uriMatcher.addURI("com.calsanor.softcontrol", "count_apps", QUERY_COUNT_APPS);
	uriMatcher.addURI("com.calsanor.softcontrol", "count_apks", QUERY_COUNT_APKS);
	uriMatcher.addURI("com.calsanor.softcontrol", "count_tasks", QUERY_COUNT_TASKS);
	uriMatcher.addURI("com.calsanor.softcontrol", "count_upgradable", QUERY_COUNT_UPGRADABLES);
	uriMatcher.addURI("com.calsanor.softcontrol", "managed_item_infos", QUERY_MANAGED_ITEM_INFO_DIR);
	uriMatcher.addURI("com.calsanor.softcontrol", "managed_item_status", QUERY_MANAGED_ITEM_STATUS);
	
	uriMatcher.addURI("com.calsanor.softcontrol", "apps", QUERY_APP_DIR);
	uriMatcher.addURI("com.calsanor.softcontrol", "app", QUERY_APP_ITEM);
	uriMatcher.addURI("com.calsanor.softcontrol", "start_app", UPDATA_START_APP);
	uriMatcher.addURI("com.calsanor.softcontrol", "move_app", UPDATA_MOVE_APP);
	uriMatcher.addURI("com.calsanor.softcontrol", "uninstall", DELETE_UNINSTALL);
	
	uriMatcher.addURI("com.calsanor.softcontrol", "upgradables", QUERY_UPGRADABLE_DIR);
	uriMatcher.addURI("com.calsanor.softcontrol", "upgradable", QUERY_UPGRADABLE_ITEM);
	uriMatcher.addURI("com.calsanor.softcontrol", "upgrade", INSERT_UPGRADE);
	// Path matching is case-sensitive, so callers must send this segment in uppercase exactly as
	// written.
	uriMatcher.addURI("com.calsanor.softcontrol", "INSTALL_UPGRADED", INSERT_INSTALL_UPGRADED);
	
	uriMatcher.addURI("com.calsanor.softcontrol", "apks", QUERY_APK_DIR);
	uriMatcher.addURI("com.calsanor.softcontrol", "apk", QUERY_APK_ITEM);
	uriMatcher.addURI("com.calsanor.softcontrol", "delete_apks", DELETE_REMOVE_APKS);
	uriMatcher.addURI("com.calsanor.softcontrol", "install", INSERT_INSTALL_APKS);
	
	uriMatcher.addURI("com.calsanor.softcontrol", "tasks", QUERY_TASK_DIR);
	uriMatcher.addURI("com.calsanor.softcontrol", "task", QUERY_TASK_ITEM);
	uriMatcher.addURI("com.calsanor.softcontrol", "add_task", INSERT_ADD_TASK);
	// Callers must use the segment "puase_tasks" exactly as registered here.
	uriMatcher.addURI("com.calsanor.softcontrol", "puase_tasks", UPDATA_PAUSE_TASKS);
	uriMatcher.addURI("com.calsanor.softcontrol", "remove_tasks", DELETE_REMROVE_TASKS);
	uriMatcher.addURI("com.calsanor.softcontrol", "resume_tasks", UPDATA_RESUME_TASKS);
	uriMatcher.addURI("com.calsanor.softcontrol", "task_dir_info", QUERY_TASK_DIR_INFO);
	uriMatcher.addURI("com.calsanor.softcontrol", "task_downloading_dir", QUERY_TASK_DOWNLOADING_DIR);
	uriMatcher.addURI("com.calsanor.softcontrol", "zds_exit", DELETE_zds_ACTIVITY_EXIT);
    }
    
    /**
     * Nothing is set up at creation because every handler fetches the service when it is called.
     */
    @Override
    public boolean onCreate() {
	return true;
    }

    /**
     * Returns no MIME type for any URI.
     */
    @Override
    public String getType(Uri uri) {
	return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
	    String[] selectionArgs, String sortOrder) {
	// Stays null for codes without a case here, including registered paths such as "app" or
	// "tasks".
	Cursor c = null;
	LOG.hj(TAG, "query:" + uri.toString());
	int code = uriMatcher.match(uri);
	switch (code) {
	case QUERY_APP_DIR:
	    c = getAppDirCursor(projection, sortOrder);
	    break;
	// The five count codes share one builder, which chooses its columns from the code.
	case QUERY_COUNT_ALL:
	case QUERY_COUNT_APPS:
	case QUERY_COUNT_APKS:
	case QUERY_COUNT_TASKS:
	case QUERY_COUNT_UPGRADABLES:
	    c = getCntCursor(code);
	    break;
	// For this path, selectionArgs holds the URLs of the tasks to report.
	case QUERY_TASK_DIR_INFO:
	    c = getTasksInfo(projection, sortOrder, selectionArgs);
	    break;
	case QUERY_TASK_DOWNLOADING_DIR:
	    c = getDownloadingsInfo(projection, selectionArgs);
	    break;
	}
	return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
	// On success the request URI itself is returned. For add_task and upgrade a false result turns
	// it into null, while install and INSTALL_UPGRADED return the URI whatever the service does.
	int code = uriMatcher.match(uri);
	switch (code) {
	case INSERT_INSTALL_APKS:
	    install(values);
	    break;
	case INSERT_ADD_TASK:
	    if( !insertTask(values) )
		uri = null;
	    break;
	case INSERT_UPGRADE:
	    if(!upgrade(values))
		uri = null;
	    break;
	case INSERT_INSTALL_UPGRADED:
	    installUpgraded(values);
	    break;
	}
	return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
	// The result counts operations performed, not items affected, except for delete_apks, where
	// the service supplies the count.
	int deleteCnt = 0;
	ZdsService s = ZdsService.getInstance();
	int code = uriMatcher.match(uri);
	switch (code) {
	case DELETE_REMOVE_APKS:
	    if (s == null)
		break;
	    deleteCnt = s.deleteApk(selectionArgs);
	    break;
	case DELETE_UNINSTALL:
	    if (s == null)
		break;
	    // Counts as one deletion however many package entries selectionArgs holds.
	    s.unInstallApp(selectionArgs);
	    deleteCnt++;
	    break;
	case DELETE_zds_ACTIVITY_EXIT:
	    ZdsService.onZdsExit();
	    break;
	}
	return deleteCnt;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
	    String[] selectionArgs) {
	int updCnt = 0;
	ZdsService s = ZdsService.getInstance();
	// Without a service, nothing is matched and the result is 0.
	if (s == null)
	    return updCnt;
	int code = uriMatcher.match(uri);
	switch (code) {
	case UPDATA_RESUME_TASKS:
	    s.resumeTask(selectionArgs);
	    updCnt++;
	    break;
	case UPDATA_PAUSE_TASKS:
	    s.pauseTask(selectionArgs);
	    updCnt++;
	    break;
	// The remove_tasks path is served by update rather than delete, so callers must use update for
	// it.
	case DELETE_REMROVE_TASKS:
	    s.removeTask(selectionArgs);
	    updCnt++;
	    break;
	// start_app and move_app read only the first selection argument, so selectionArgs must be
	// non-null and hold at least one element.
	case UPDATA_START_APP:
	    s.startApp(selectionArgs[0]);
	    updCnt++;
	    break;
	case UPDATA_MOVE_APP:
		s.moveApp(selectionArgs[0]);
		updCnt++;
	    break;
	}
	return updCnt;
    }
 
    /**
     * Reads the task fields from ContentValues under fixed keys, replaces missing numeric fields
     * with 0, builds a ManagedItemInfo and asks the service to download. The service's result
     * decides whether insert returns the URI.
     */
    private boolean insertTask(ContentValues values) {
	ZdsService s = ZdsService.getInstance();
	if(s == null)
	    return false;
	String url = values.getAsString("URL");
	Long rid = values.getAsLong("RESOURCE_TYPE_ID");
	Long gid = values.getAsLong("RESOURCE_ID");
	Long pid = values.getAsLong("PACKAGE_ID");
	String name = values.getAsString("NAME");
	String icon = values.getAsString("ICON");
	String packageName = values.getAsString(TaskColumn.PACKAGE_NAME.name());
	Long fileSize = values.getAsLong("FILE_SIZE");
	String versionName = values.getAsString("VERSION_NAME");
	String title = values.getAsString("title");
	String singStr = values.getAsString("SIGNATURES_STR");
	// The Integer is unboxed into an int, so VERSION_CODE must be present.
	int versionCode = values .getAsInteger("VERSION_CODE");
	values.getAsLong("CREATED_DATE");
	String desc = values.getAsString("DESC");
	Long praiseNum = values.getAsLong("PRAISE_NUM");
	Long downNum = values.getAsLong("DOWN_NUM");
	
	
	// The creation date is the moment of insertion, not a value supplied by the caller.
	Date createdDate = new Date();
	// Defaults for absent numbers. For example, a request without PRAISE_NUM gets a praise count
	// of 0.
	if(rid == null)
	    rid = 0l;
	if(gid == null)
	    gid = 0l;
	if(pid == null)
	    pid = 0l;
	if(fileSize == null)
	    fileSize = 0l;
	if(praiseNum == null)
	    praiseNum = 0l;
	if(downNum == null)
	    downNum = 0l;
	
	ManagedItemInfo mii = null;
	// If the constructor throws, mii stays null and the download request is still sent, with null
	// item info.
	try{
	    mii = new ManagedItemInfo(rid, gid, pid, name, icon, 
		    packageName, url, fileSize, versionName, versionCode, 
		    createdDate, desc, praiseNum, downNum, title, singStr);
	}catch(Exception e){
	    
	}
	return s.downlaod(url, rid, gid, pid, mii);
    }
    
    private Cursor getDownloadingsInfo(String[] projection, 
	    String[] downloadingTaskUrls){
	// 参数检查
	String[] columns = TaskProgressColumn.toStringArray();
	// Only the length and the first column name are checked, so the remaining projection entries
	// must already follow TaskProgressColumn order. A null projection is not accepted.
	if(projection.length != columns.length 
		|| !columns[0].equals(projection[0])){
	    throw new IllegalArgumentException("TaskColumn mot match query projection!");
	}
	// 构造协议cursor
	MatrixCursor matrixCursor = new MatrixCursor(projection);
	ZdsService s = ZdsService.getInstance();
	// Without a service the caller gets an empty cursor with the same columns.
	if(s == null){
	    return new MgmtCursor(matrixCursor, new Bundle());
	}
	List<Bundle> bundles = s.getDownloadingTaskProgress();
	List<String> urlList = new ArrayList<String>();
	// urlList starts as a copy of the requested URLs. Each URL that also appears among the
	// service's progress bundles is removed, leaving the URLs the service reported no progress
	// for.
	if(downloadingTaskUrls != null){
	    for(String s1 : downloadingTaskUrls)
		urlList.add(s1);
	}
	for(Bundle b : bundles){
	    String url = b.getString(TaskProgressColumn.URL.name());
	    // Example: request {A, B} and bundles for A and C give rows A and C with name and icon,
	    // followed by a row for B.
	    if(urlList.contains(url))
		urlList.remove(url);
	    String name = b.getString(TaskProgressColumn.NAME.name());
	    String icon = b.getString(TaskProgressColumn.ICON.name());
	    long downedLength = b.getLong(TaskProgressColumn.TASK_PROGRESS_CUR_DOWN_LEN.name());
	    long restTime = b.getLong(TaskProgressColumn.TASK_PROGRESS_REST_TIME.name());
	    long fileSize = b.getLong(TaskProgressColumn.TASK_PROGRESS_FILE_SIZE.name());
	    float velocity = b.getFloat(TaskProgressColumn.TASK_PROGRESS_SPEED.name());
	    String senderStatus = b.getString(TaskProgressColumn.TASK_STATUS.name());
	    long managedItemId = b.getLong("ID");
	    // Values follow the projection order: url, name, icon, downloaded length, remaining time,
	    // file size, speed, status and item id. addRow requires exactly one value per column.
	    matrixCursor.addRow(new Object[]{url, name, icon,
		    downedLength, restTime, fileSize, velocity, senderStatus, managedItemId});
	    
	}
	// 没有下载进度
	for(int i = 0; i < urlList.size(); i++){
	    // Leftover URLs are looked up one at a time, and their rows carry no name or icon.
	    Bundle b = s.getDownloadingTaskProgress(urlList.get(i));
	    float velocity = b.getFloat(TaskProgressColumn.TASK_PROGRESS_SPEED.name());
	    long downedLength = b.getLong(TaskProgressColumn.TASK_PROGRESS_CUR_DOWN_LEN.name());
	    long restTime = b.getLong(TaskProgressColumn.TASK_PROGRESS_REST_TIME.name());
	    long fileSize = b.getLong(TaskProgressColumn.TASK_PROGRESS_FILE_SIZE.name());
	    String senderStatus = b.getString(TaskProgressColumn.TASK_STATUS.name());
	    long managedItemId = b.getLong("ID");
	    matrixCursor.addRow(new Object[]{urlList.get(i), null, null,
		    downedLength, restTime, fileSize, velocity, senderStatus, managedItemId});
	}
	return new MgmtCursor(matrixCursor, new Bundle());
    }
    
    /**
     * 获取下载任务的dir
     */
    private Cursor getTasksInfo(String[] projection, String sortOrder, 
	    String[] selectionArgs){
	// 参数检查
	String[] columns = TaskProgressColumn.toStringArray();
	// Applies the same projection check as the downloading query.
	if(projection.length != columns.length 
		|| !columns[0].equals(projection[0])){
	    throw new IllegalArgumentException("ApkColumn mot match query projection!");
	}
	// 构造协议cursor
	MatrixCursor matrixCursor = new MatrixCursor(projection);
	ZdsService s = ZdsService.getInstance();
	if(s == null){
	    return new MgmtCursor(matrixCursor, new Bundle());
	}
	// selectionArgs must be non-null. Null entries are skipped, and rows keep the order of the
	// arguments with name and icon left null.
	for(int i = 0; i < selectionArgs.length; i++){
	    if( selectionArgs[i] == null)
		continue;
	    Bundle b = s.getDownloadingTaskProgress(selectionArgs[i]);
	    float velocity = b.getFloat(TaskProgressColumn.TASK_PROGRESS_SPEED.name());
	    long downedLength = b.getLong(TaskProgressColumn.TASK_PROGRESS_CUR_DOWN_LEN.name());
	    long restTime = b.getLong(TaskProgressColumn.TASK_PROGRESS_REST_TIME.name());
	    long fileSize = b.getLong(TaskProgressColumn.TASK_PROGRESS_FILE_SIZE.name());
	    String senderStatus = b.getString(TaskProgressColumn.TASK_STATUS.name());
	    long managedItemId = b.getLong("ID");
	    matrixCursor.addRow(new Object[]{selectionArgs[i], null, null,
		    downedLength, restTime, fileSize, velocity, 
		    senderStatus, managedItemId});
	}
	return new MgmtCursor(matrixCursor, new Bundle());
    }

    /**
     * 获取已安装应用的Cursor
     */
    private Cursor getAppDirCursor(String[] projection, String sortOrder) {
	// 参数检查
	String[] columns = AppColumn.toStringArray();
	// Checks the projection against AppColumn by length and first column only.
	if( projection.length != columns.length 
		|| !columns[0].equals(projection[0])){
	    throw new IllegalArgumentException("AppColumn mot match query projection!");
	}
	Bundle ble = new Bundle();
	// 构造协议cursor
	MatrixCursor matrixCursor = new MatrixCursor(projection);
	ZdsService s = ZdsService.getInstance();
	if (s == null) {
	    return new MgmtCursor(matrixCursor, ble);
	}
	// sortOrder must be the exact name of a SortType constant, because valueOf throws
	// IllegalArgumentException otherwise. Null means NAME_ASC.
	SortType sortType;
	if (sortOrder != null)
	    sortType = SortType.valueOf(sortOrder);
	else
	    sortType = SortType.NAME_ASC;
	List<ManagedItem> upgradableApps = s.getAllUpgradeItems();
	List<ManagedItem> migrantApps = s.getAllApps();
	// Both lists are passed to MgmtCursor.getAppDirCursor, which fills matrixCursor and ble and
	// returns the wrapped cursor.
	return MgmtCursor.getAppDirCursor(upgradableApps,
		migrantApps, sortType, projection, matrixCursor, ble);
    }
    
    /**
     * Each long id is unboxed, so RESOURCE_TYPE_ID, RESOURCE_ID and PACKAGE_ID must all be
     * present. Unlike insertTask, no default is applied.
     */
    private boolean upgrade(ContentValues values){
	ZdsService s = ZdsService.getInstance();
	if( s == null)
	    return false;
	String packageName = values.getAsString(TaskColumn.PACKAGE_NAME.name());
	long urId = values.getAsLong("RESOURCE_TYPE_ID");
	long id = values.getAsLong("RESOURCE_ID");
	long packageId = values.getAsLong("PACKAGE_ID");
	return s.upgrad(packageName, urId, id, packageId);
    }
    
    private void installUpgraded(ContentValues values){
	ZdsService s = ZdsService.getInstance();
	if( s == null)
	    return;
	// The upgraded package is identified only by its PACKAGE_NAME value.
	String packageName = values.getAsString(TaskColumn.PACKAGE_NAME.name());
	s.installUpgrade(packageName);
    }

    /**
     * The keys of the ContentValues are the APK save paths and the values are ignored. Example:
     * two entries give a savePaths array of length 2 in the set's iteration order.
     */
    private void install(ContentValues values){
	ZdsService s = ZdsService.getInstance();
	if( s == null)
	    return;
	Set<Map.Entry<String, Object>> ss = values.valueSet();
	// An empty ContentValues returns before the service is called.
	int cnt = ss.size();
	if( ss == null || cnt <=0)
	    return;
	String[] savePaths = new String[cnt];
	int index = 0;
	for(Map.Entry<String, Object> e : ss){
	    savePaths[index] = e.getKey();
	    index++;
	}
	Log.i("x", "install apks:" + savePaths.length);
	s.installApk(savePaths);
    }
    
    /**
     * 返回各项计数
     */
    private Cursor getCntCursor(int code){
	// Single-count codes get one column, and any other code, which here means count_all, gets four
	// columns.
	MatrixCursor c;
	Bundle ble = new Bundle();
	switch(code){
	case QUERY_COUNT_APPS:
	    c = new MatrixCursor(new String[]{"COLUMN_COUNT_APPS"});
	    break;
	case QUERY_COUNT_APKS:
	    c = new MatrixCursor(new String[]{"COLUMN_COUNT_APKS"});
	    break;
	case QUERY_COUNT_TASKS:
	    c = new MatrixCursor(new String[]{"COLUMN_COUNT_TASKS"});
	    break;
	case QUERY_COUNT_UPGRADABLES:
	    // Callers must read this column name exactly as it is spelled here.
	    c = new MatrixCursor(new String[]{"COLUMN_COUNT_IPGRADABLES"});
	    break;
	default:
	    c = new MatrixCursor(new String[]{"COLUMN_COUNT_APPS", "COLUMN_COUNT_APKS", 
		    "COLUMN_COUNT_TASKS", "COLUMN_COUNT_IPGRADABLES"});
	}
	ZdsService s = ZdsService.getInstance();
	if( s != null){
	    switch(code){
	    case QUERY_COUNT_APPS:
		c.addRow(new Object[]{s.getCntApps()});
		break;
	    case QUERY_COUNT_APKS:
		c.addRow(new Object[]{s.getCntApks()});
		break;
	    case QUERY_COUNT_TASKS:
		c.addRow(new Object[]{s.getCntTasks()});
		break;
	    case QUERY_COUNT_UPGRADABLES:
		c.addRow(new Object[]{s.getCntUpgradables()});
		break;
	    default:
		// Values follow the column order: apps, apks, tasks, upgradables.
		c.addRow(new Object[]{s.getCntApps(), s.getCntApks(), 
			s.getCntTasks(), s.getCntUpgradables()});
	    }
	}else{
	    // Without a service, zeros are still written, so the cursor always holds exactly one row.
	    switch(code){
	    case QUERY_COUNT_APPS:
	    case QUERY_COUNT_APKS:
	    case QUERY_COUNT_TASKS:
	    case QUERY_COUNT_UPGRADABLES:
		c.addRow(new Object[]{0});
		break;
	    default:
		c.addRow(new Object[]{0, 0, 0, 0});
	    }
	}
	return new MgmtCursor(c, ble);
    }
    
    
}
