/*
 * Keeps an in-memory collection of downloaded .apk and .zip files found under the download folder,
 * deduplicated by lower-cased absolute path and indexed by package name. init starts a background
 * thread that walks the folder recursively, parses each new file into a Downloadinfo and adds it.
 * After each directory, the thread asks ResourceMgr for the resource ids that the database's temp
 * download list lacks. Deletion goes through remove, which deletes the file, erases the database
 * record and then drops the entry; deleteApk sends one broadcast with the new count. destroy
 * clears the collections and the singleton, so later queries return empty results until
 * getInstance and init run again.
 */
package com.calsanor.softcontrol.mgr;

import android.content.Context;
import android.os.Environment;

import com.calsanor.broadcast.BroadcastHelper;
import com.calsanor.constant.Constant;
import com.calsanor.data.to.ResourceId;
import com.calsanor.navigationmanager.SettingManager;
import com.calsanor.softcontrol.db.ApkDBInfo;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.db.Util;
import com.calsanor.softcontrol.domain.Apk;
import com.calsanor.softcontrol.domain.App;
import com.calsanor.softcontrol.domain.InstallingItem;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.domain.Task;
import com.calsanor.softcontrol.listener.ApkListener;
import com.calsanor.softcontrol.listener.AppListener;
import com.calsanor.softcontrol.listener.InstallingListener;
import com.calsanor.softcontrol.listener.ResourceListener;
import com.calsanor.softcontrol.listener.TaskListener;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.util.LOG;
import com.mx3.Downloadinfo;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Implements Constant, which supplies the ENVIROMENT_DIR prefix used to build the scan root.
 */
public class ApkMgr implements
        TaskListener,
        InstallingListener,

        ResourceListener,
        AppListener,
        Constant {

    private static final String TAG = "ApkMgr";
    private static ApkMgr instance = null;
    /**
     * Plain list with no synchronization; destroy sets it to null, after which registration and
     * notification are silently skipped.
     */
    private List<ApkListener> listeners = new ArrayList<ApkListener>();
    /**
     * Set to null by destroy; the public readers check for null and fall back to an empty list, 0,
     * false or null.
     */
    private ApkCollection apks = new ApkCollection();
    /**
     * Starts true so isLoadApk reports loading even before the first scan starts; the scan thread
     * sets it false when it finishes, fails, or finds storage unmounted.
     */
    private boolean loadApk = true;
    private Context context;
    /**
     * Most recent scan thread; init interrupts it before starting another.
     */
    private Thread loadThread = null;
    private boolean isInited = false;
    /**
     * Keeps directories so the scan can recurse into them, and files whose lower-cased name ends
     * in .apk or .zip, so a name such as Game.APK matches too.
     */
    private FileFilter filenameFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            String fn = file.getName().toLowerCase();
            return file.isDirectory() || fn.endsWith(".apk") || fn.endsWith(".zip");
        }
    };

    private ApkMgr(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept; later arguments are ignored until destroy clears
     * the instance.
     */
    public static synchronized ApkMgr getInstance(Context context) {
        if (instance == null) {
            instance = new ApkMgr(context);
        }
        return instance;
    }

    /**
     * Scans when not yet initialised and also whenever the collection is empty, so if an earlier
     * scan found nothing, every call repeats it. An earlier scan thread is interrupted first: it
     * stops at its next per-file check, and loadApkFromFile rechecks the interrupt under the lock,
     * so it adds nothing after that point.
     */
    public synchronized void init() {
        if (!isInited || apks.size() <= 0) {
            isInited = true;
            if (loadThread == null) {
                loadApksFromSD();
            } else {
                interruptLoadThread();
                loadApksFromSD();
            }
        }

    }

    public void registerApkListenter(ApkListener apkListener) {
        if (listeners != null) {
            listeners.add(apkListener);
        }
    }

    public boolean isLoadApk() {
        return loadApk;
    }

    /**
     * Counts only the paths for which remove returned true, and sends one list-changed broadcast
     * carrying the updated size if at least one was removed. For example, three paths where one
     * exists neither on disk nor in the collection return 2.
     */
    public int deleteApk(String... paths) {
        int i = 0;
        for (String path : paths) {
            boolean removed = this.remove(path);
            if (removed) {
                i++;
            }
        }
        if (i > 0) {
            broadcastApkRemoved();
        }
        return i;
    }

    /**
     * Deletes the file if present and erases its download record by path. The entry is also
     * dropped from the in-memory collection.
     */
    public boolean remove(String path) {
        File file = new File(path);
        boolean deleted = false;
        if (file.exists()) {
            deleted = file.delete();
            // A failed delete returns false before touching the database or the collection, so the
            // record and the entry stay while the file is still on disk.
            if (!deleted) {
                return false;
            }
        }
        // Runs even when the file was already gone, so a stale record for the path is cleared
        // anyway.
        DatabaseUtil.getInstance().eraseDownload(path);

        Downloadinfo removed = null;
        // Locks the manager, the same monitor the scan holds around its check-then-put, so a
        // removal cannot interleave with an insert of the same path.
        synchronized (this) {
            if (apks != null) {
                removed = apks.remove(path);
            }
        }
        // True if the file was deleted, the in-memory entry was removed, or both; a path found in
        // neither yields false, although its database record is still erased.
        return deleted || removed != null;
    }

    public void destroy() {
        // Acts only while initialised; clearing the singleton makes the next getInstance build a
        // new manager with fresh collections.
        if (isInited) {
            isInited = false;

            if (apks != null) {
                apks.clear();
                apks = null;
            }
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
            instance = null;
        }
    }

    public boolean exists(String path) {
        return path != null && apks!=null && apks.containsKey(path);
    }

    public List<Downloadinfo> getAll() {
        // Copies the values into a new list because toList returns a live view of the concurrent
        // map.
        return apks==null? new ArrayList<Downloadinfo>():new ArrayList<Downloadinfo>(apks.toList());
    }

    public Downloadinfo get(String path) {
        return path != null&&apks!=null ? apks.get(path) : null;
    }

    public int size() {
        return apks == null ? 0 : apks.size();
    }

    /**
     * Linear scan over a snapshot from getAll; entries without a package name are skipped, and a
     * null pkgName matches nothing.
     */
    public List<Downloadinfo> find(String pkgName) {
        List<Downloadinfo> result = new ArrayList<Downloadinfo>();
        List<Downloadinfo> apks = getAll();
        if (apks != null) {
            for (Downloadinfo apk : apks) {
                if(apk.getPackagName()!=null){
                    if (apk.getPackagName().equals(pkgName)) {
                        result.add(apk);
                    }
                }
            }
        }
        return result;
    }

    public void loadApksFromSD() {
        // Each call starts a new thread and replaces loadThread; init interrupts any earlier
        // thread before calling here.
        loadThread = new Thread(){
            @Override
            public void run() {
                // Without mounted external storage nothing is scanned and loading is reported as
                // finished.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    final Map<String, String> pkgNameAndAppNameMap = new HashMap<String, String>();
                    final List<Downloadinfo> mediaApks = new ArrayList<Downloadinfo>();
                    loadApk = true;
                    try {
                        // The scan root contains the /aldero/downloaded/ segment that
                        // ApkCollection.put requires of every path it accepts.
                        loadApk(new File(ENVIROMENT_DIR + "/aldero/downloaded/"),
                                pkgNameAndAppNameMap, mediaApks);
                    } catch (Exception e) {
                        // Any exception ends the scan early but still falls through to reset
                        // loadApk.
                        LOG.dev(TAG, e.getMessage(), e);
                    }
                    loadApk = false;
                } else {
                    loadApk = false;
                }
            }
        };
        loadThread.start();
    }

    public void interruptLoadThread() {
        if (loadThread != null) {
            loadThread.interrupt();
        }
    }

    private void loadApk(File targetFile, Map<String, String> pkgNameAndAppNameMap,
                         List<Downloadinfo> apkList) {
        // An unreadable entry is logged and ends this call before the follow-up resource request.
        if (!targetFile.canRead()) {
            LOG.cjh("loadApk.can't read:" + targetFile.getAbsolutePath());
            return;
        }
        if (targetFile.isDirectory()) {
            File[] files = targetFile.listFiles(filenameFilter);
            // listFiles returns null on an I/O error.
            if (files == null) {
                return;
            }
            for (File file : files) {
                // Checked before each entry so an interrupt from init stops the walk; returning
                // here also skips the resource request for this level.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (file.isDirectory()) {
                    loadApk(file, pkgNameAndAppNameMap, apkList);
                } else {
                    loadApkFromFile(file, pkgNameAndAppNameMap, apkList);
                }
            }
        } else {
            loadApkFromFile(targetFile, pkgNameAndAppNameMap, apkList);
        }
        // Runs at the end of every call, including each recursive one, so scanning the root and
        // two subfolders issues three requests.
        loadDownloadinfoFromNet();
    }

    /**
     * Collects the resource ids of entries in the collection that have no match by resource id in
     * the database's temp download list, and passes them as strings to ResourceMgr.asyncRequest
     * with false. Example: local ids 5 and 7 with only 5 in the database request just 7; when all
     * match, an empty array is still sent.
     */
    private  void loadDownloadinfoFromNet() {
        ArrayList<Downloadinfo> downloadinfos = new ArrayList<>(apks.toList());//本地列表
        int size =apks.toList().size();
        List<String> idlist =new ArrayList<>();//不存在于数据库的资源ID列表
        boolean isExist = false;
        for(int i=0;i<size;i++){
            isExist=false;
            Downloadinfo downloadinfo = downloadinfos.get(i);//本地列表-某一个

            //数据库列表
            List<Downloadinfo> downloadinfos2 = DatabaseUtil.getInstance().getAllTempDownloadinfo();
            for(Downloadinfo tempDownloadinfo:downloadinfos2){
                if(downloadinfo.getResourceId()==tempDownloadinfo.getResourceId()){
                    isExist=true;
                    break;
                }
            }
            if(!isExist){
                idlist.add(downloadinfo.getResourceId()+"");//如果有本地有 数据库没有复产资源ID
                isExist=false;
            }

        }
        String[] ids=new String[idlist.size()];
        idlist.toArray(ids);
        ResourceMgr.asyncRequest(ids,false);
    }

    /**
     * Adds one file if it is an .apk anywhere in the tree or a .zip directly inside
     * FileUtil.getDownloadedDir(), and also records it in the caller's name map and list.
     */
    private void loadApkFromFile(File file, Map<String, String> pkgNameAndAppNameMap,
                                 List<Downloadinfo> apkList) {
        if (!file.canRead()) {
            return;
        }
        boolean isDownloadedZip = false;
        if (apks != null) {
            // The lower-cased absolute path is the key for the duplicate checks, so names that
            // differ only in case count as one file.
            String filePath = file.getAbsolutePath().toLowerCase();
            boolean isApkSuffix = filePath.endsWith(".apk");
            boolean isZdsDownsFolder = FileUtil.getDownloadedDir().equals(file.getParentFile());
            if (!isApkSuffix) {
                // A .zip anywhere else, such as in a subfolder of the downloaded folder, is
                // ignored.
                isDownloadedZip = filePath.endsWith(".zip") && isZdsDownsFolder;
            }
            if (isApkSuffix || isDownloadedZip) {
                // Checked before parsing so that a file already in the collection is not parsed
                // again.
                if (!apks.containsKey(filePath)) {
                    Downloadinfo apk = new Downloadinfo(filePath);
                    // Parsing runs outside the lock; the last argument passes whether the file
                    // sits directly in the downloaded folder.
                    FileUtil.parseFile2Apk(context, apk, file.length(),
                            isZdsDownsFolder);
                    synchronized (ApkMgr.this) {
                        // Rechecked under the lock because another scan thread may have added the
                        // same path while this one parsed, and an interrupted scan must not add
                        // further entries.
                        if (Thread.currentThread().isInterrupted() || apks.containsKey(filePath)) {
                            return;
                        }
                        apks.put(apk.getPath(), apk);
                    }
                    pkgNameAndAppNameMap.put(apk.getPackagName(), apk.getName());
                    apkList.add(apk);
                }
            }
        }
    }

    @Override
    public void onInstallingAdded(InstallingItem installingItem) {
        if (apks == null) {
            return;
        }
    }

    @Override
    public void onInstallingRemoved(InstallingItem installingItem, boolean isComplete) {
        if (apks == null) {
            return;
        }
    }

    @Override
    public void onTaskRemoved(Task task) {
    }

    @Override
    public void onTaskAdded(Task task, boolean isNew, String upgradedPkgName) {
    }

    @Override
    public void onTaskCompleted(Task task) {
    }

    @Override
    public void onAppAdded(App app, boolean isPackageReplaced) {
        List<ManagedItem> matchedApks = null;
        if (matchedApks != null) {
            Pattern pattern = Pattern.compile("^(\\d+)_(\\d+)_(\\d+)\\.?(zip|apk)?(\\.tmp)?$",
                    Pattern.CASE_INSENSITIVE);
            boolean hasChanged = false;
            for (ManagedItem matchedApk : matchedApks) {
                if (pattern.matcher(new File(matchedApk.getPath()).getName()).matches() &&
                        matchedApk.getmVersionCode() == app.getVersionCode() &&
                        SettingManager.isAutoDelete()) {
                    deleteApk(matchedApk.getPath());
                } else {
                    matchedApk.setInstalledManagedItem(app);
                    hasChanged = true;
                }

            }
            if (hasChanged) {
                BroadcastHelper.sendInstallStatusChanged();
            }
        }
    }

    @Override
    public void onAppRemoved(App app) {
        List<ManagedItem> matchedApks = null;
        if (matchedApks != null) {
            boolean hasChanged = false;
            for (ManagedItem matchedApk : matchedApks) {
                matchedApk.setInstalledManagedItem(null);
                hasChanged = true;
            }
            if (hasChanged) {
                BroadcastHelper.sendInstallStatusChanged();
            }
        }
    }

    @Override
    public void onUpgradeableAdded(List<App> apps) {
    }

    @Override
    public void onResourceLoadedByIds(Map<ResourceId, ManagedItemInfo> managedItemInfoMap, boolean isFromCache) {
    }

    @Override
    public void onResourceLoadedByPkgNames(Map<String, List<ManagedItemInfo>> managedItemInfoMap, boolean isFromCache) {
    }

    private void loadApkFromDb() {
        if (apks == null) {
            return;
        }
        List<ApkDBInfo> dbApks = DatabaseUtil.getInstance()
                .getApkInfos();
        LOG.dev(TAG, String
                .format("dbApks.size=%d", dbApks == null ? -1 : dbApks.size()));
        if (dbApks == null || dbApks.size() == 0) {
            return;
        }
        for (ApkDBInfo info : dbApks) {
            Apk apk = Util.apkInfo2Apk(info);
            String fileAbsolutePath = apk.getFileAbsolutePath() + apk.getName();
            File file = new File(fileAbsolutePath);
            if (!file.exists()) {
                LOG.dev(TAG, String.format("%s not exists! removed from db.", fileAbsolutePath));
                DatabaseUtil.getInstance().eraseDownload(fileAbsolutePath);
                continue;
            }
            if (apks == null) {
                return;
            }
        }
    }

    private void notifyApkAdded(Apk apk, Task task, boolean isFromTaskCompleted) {
        if (listeners != null) {
            for (ApkListener l : listeners) {
                l.onApkAdded(apk, isFromTaskCompleted, task);
            }
        }

    }

    private void notifyApkRemoved(Apk apk) {
        if (listeners != null) {
            for (ApkListener l : listeners) {
                l.onApkRemoved(apk);
            }
        }
    }

    private void broadcastApkAdded() {
        BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_APK",
                true, size());
    }

    private void broadcastApkAdded(String name) {
        BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_APK",
                true, size(), name);
    }

    private void broadcastApkRemoved() {
        BroadcastHelper
                .sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_APK", false,
                        size());
    }

    /**
     * Holds entries keyed by path plus an index from package name to the list of their paths; put
     * and remove update both maps together.
     */
    private class ApkCollection {
        private Map<String, Downloadinfo> map = new ConcurrentHashMap<String, Downloadinfo>();
        private Map<String, List<String>> pkgNameMap = new ConcurrentHashMap<String, List<String>>();

        public ApkCollection() {
        }


        Downloadinfo remove(String path) {
            if (map == null || pkgNameMap==null) {
                return null;
            }
            Downloadinfo result = map.remove(path);
            if (result != null && result.getPackagName() != null) {
                // Only the path is dropped from the package list; a list emptied this way stays in
                // the index.
                List<String> keys = pkgNameMap.get(result.getPackagName());
                if (keys != null) {
                    keys.remove(path);
                }
            }
            return result;

        }

        public void clear() {
            if (map == null || pkgNameMap==null) {
                return;
            }
            map.clear();
            pkgNameMap.clear();
        }

        public boolean containsKey(String path) {
            return map == null ? false : map.containsKey(path);
        }

        public Collection<Downloadinfo> toList() {
            // values() is a live view of the map, not a copy, so it reflects later puts and
            // removes.
            return map == null ? null : map.values();
        }

        public Downloadinfo get(String path) {
            return map == null ? null : map.get(path);
        }

        public int size() {
            return map == null ? 0 : map.size();
        }


        public void put(String fileAbsolutePath, Downloadinfo apk) {
            // Paths without "/aldero/downloaded/" are dropped without notice. Entries without a
            // package name are kept but not indexed, because ConcurrentHashMap rejects null keys.
            if (map!=null && fileAbsolutePath.contains("/aldero/downloaded/")) {
                map.put(fileAbsolutePath, apk);
                if (apk.getPackagName() == null) {
                    return;
                }
                List<String> keys = pkgNameMap.get(apk.getPackagName());
                // Created lazily for the first path of a package.
                if (keys == null) {
                    keys = new ArrayList<String>();
                    pkgNameMap.put(apk.getPackagName(), keys);
                }
                // Appends without checking, so putting the same path twice would list it twice;
                // loadApkFromFile calls put only after its containsKey checks.
                keys.add(fileAbsolutePath);
            }
        }


        public List<Downloadinfo> getApkListByPackageName(String pkgName) {
            List<Downloadinfo> list = new ArrayList<Downloadinfo>();
            if (pkgName == null || pkgNameMap == null || map == null) {
                return list;
            }
            List<String> keys = pkgNameMap.get(pkgName);
            if (keys != null) {
                for (String key : keys) {
                    Downloadinfo apk = map.get(key);
                    if (apk != null) {
                        list.add(apk);
                    }
                }
            }
            return list;
        }
    }
}
