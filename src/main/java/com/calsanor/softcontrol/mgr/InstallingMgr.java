/*
 * Tracks files waiting to be installed and drives their installation one at a time. Pending
 * entries are keyed by absolute file path in installingItemMap. addInstalling, reached from
 * onApkAdded for finished downloads that carry an upgrade item or when auto-install is enabled,
 * stores the item and queues a task in InstallTaskQueue, which runs tasks by index. A task either
 * hands the file to AutoInstallHelper, falling back to a system-installer broadcast, or, for .zip
 * files, moves it to a separate one-at-a-time unzip list and lets the queue advance at once. Local
 * broadcasts resume or alter the queue, and listeners plus a list-changed broadcast report
 * progress.
 */
package com.calsanor.softcontrol.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.calsanor.broadcast.BroadcastHelper;
import com.calsanor.constant.Constant;
import com.calsanor.navigationmanager.SettingManager;
import com.calsanor.net.UriHelper;
import com.calsanor.softcontrol.domain.Apk;
import com.calsanor.softcontrol.domain.App;
import com.calsanor.softcontrol.domain.InstallingItem;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.Task;
import com.calsanor.softcontrol.listener.ApkListener;
import com.calsanor.softcontrol.listener.AppListener;
import com.calsanor.softcontrol.listener.InstallingListener;
import com.calsanor.softcontrol.listener.ProgressListener;
import com.calsanor.softcontrol.service.ZdsService;
import com.calsanor.softcontrol.util.AutoInstallHelper;
import com.calsanor.softcontrol.util.AutoInstallHelper.AutoInstallStates;
import com.calsanor.softcontrol.util.AutoInstallHelper.AutoInstallType;
import com.calsanor.softcontrol.util.AutoInstallHelper.InstallCallback;
import com.calsanor.softcontrol.util.AutoInstallHelper.InstallCallbackNotUpdate;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.util.MgmtUIHelper;
import com.calsanor.util.NotificationUtil;
import com.calsanor.util.ToastUtil;
import com.example.dlodloutils.R;
import com.alsabex.callbacks.DloAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装管理器
 **************************************************************************************************
 * 1、destroy - 1) 任务队列：销毁任务队列；2）集合清理；3）清除监听
 * <p>
 * 2、安装触发接口
 * 2.1、注册触发接口 - @public void install(String... keys)
 * 2.2、将接口封装为IntasllTask放入执行任务队列 - @public void add(IntasllTask... intasllTasks)
 * 2.3、InstallingItem放入集合 - @private void addInstalling(InstallingItem installingItem, AutoInstallType autoInstallType)
 * <p>
 * 3、事件触发 - 卸载、删除
 * 3.1、处理删除被安装的应用 - @Override public void onApkRemoved(Apk apk)
 * 3.2、处理卸载完的安装信息 - @Override public void onAppRemoved(App app)
 * <p>
 * 4、安装任务队列
 * 4.1、添加安装任务 @public void add(ManagedItem installingItem, AutoInstallType autoInstallType)
 * 4.2、添加安装任务(IntasllTask) @public void add(IntasllTask... intasllTasks)
 * 4.3、异步执行安装任务 @private void start()
 * 4.4、任务队列执行 - @private void execute()
 * 4.5、任务队列执行下一个任务 - @private void next()
 * 4.6、任务队列执行结束，清理集合，将thread置空 - @private void finish()
 */
public class InstallingMgr implements ApkListener, AppListener {

    public static final String TAG = "InstallingMgr";

    private Context context;

    /**
     * 待安装应用信息集合
     */
    private Map<String, InstallingItem> installingItemMap = new ConcurrentHashMap<String, InstallingItem>();

    /**
     * 安装任务队列
     */
    private InstallTaskQueue installTaskQueue = new InstallTaskQueue();

    /**
     * 安装进度监听集合
     */
    private List<InstallingListener> listeners = new ArrayList<InstallingListener>();

    /**
     * 安装事件广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Handles only the three actions registered in the constructor; any other action passes
        // every check and does nothing.
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            // destroy sets installTaskQueue to null, so a broadcast delivered after that is
            // ignored here.
            if (installTaskQueue == null) {
                return;
            }

            // 卸载时弹出窗口，用户点击“是”
            if (action.equals("UNINSTALL_OLD_APP_YES")) {
                String pkgName = intent.getStringExtra("KEY_PACKAGE_NAME");
                // The package name identifies the paused install that waits for that package to be
                // uninstalled.
                installTaskQueue.onUnintallOldChoosed(pkgName, true);
                return;
            }

            // 卸载时弹出窗口，用户点击“否”
            if (action.equals("UNINSTALL_OLD_APP_NO")) {
                String pkgName = intent.getStringExtra("KEY_PACKAGE_NAME");
                installTaskQueue.onUnintallOldChoosed(pkgName, false);
                return;
            }

            // 执行下个任务
            if (action.equals("INSTALL_NEXT")) {
                // Resumes the task at the current index, or advances to the next one when no task
                // is there.
                installTaskQueue.onResume();
                return;
            }
        }
    };

    /**
     * The receiver is registered through DloAppHelper's local registration for the queue-control
     * actions; destroy unregisters it.
     */
    public InstallingMgr(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("UNINSTALL_OLD_APP_YES");
        filter.addAction("UNINSTALL_OLD_APP_NO");
        filter.addAction("INSTALL_NEXT");
        DloAppHelper.get().registerLocalReceiver(filter, receiver);
        // Called only for its effect; the returned instance is discarded, and destroy later calls
        // destroy on it.
        MgmtUIHelper.getInstance();
    }

    ///////////////
    // Listener //
    ///////////////

    /**
     * 注册监听
     *
     * @param listener
     */
    public void registerInstallingListener(InstallingListener listener) {
        // No duplicate check is made, so registering the same listener twice makes it receive each
        // notification twice.
        listeners.add(listener);
    }

    /////////////
    // Public //
    /////////////

    public void destroy() {
        // 清除状态广播注册
        DloAppHelper.get().unregisterLocalReceiver(receiver);
        // The public methods check installTaskQueue and installingItemMap for null rather than a
        // flag, so nulling the fields below is what turns them into no-ops.
        receiver = null;

        // 任务队列：清除任务队列；集合清理
        if (installTaskQueue != null) {
            // This sets the queue's isDestroyed flag before releasing its collections, so queue
            // code still running stops at its next check.
            installTaskQueue.destroy();
            installTaskQueue = null;
        }

        // 队列
        if (installingItemMap != null) {
            installingItemMap.clear();
            installingItemMap = null;
        }

        // 监听
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        context = null;

        MgmtUIHelper.getInstance().destroy();
    }

    /**
     * 返回待安装的应用信息实体
     *
     * @param key
     * @return
     */
    public ManagedItem get(String key) {
        // Returns null for a null key, after destroy, or when the path is not pending. onApkAdded
        // treats a non-null result as meaning the file is already being installed.
        if (key == null || installingItemMap == null) {
            return null;
        }
        return installingItemMap.get(key);
    }

    /**
     * 加入等待安装队列（异步）集合
     **************************************************************************************************
     * 1、将value添加入集合中
     * 2、通知安装任务队列执行安装
     *
     * @param keys 待安装的key的集合
     */
    public void install(String... keys) {
        // Does nothing after destroy or when no keys are given.
        if (keys == null || keys.length == 0 || installingItemMap == null || installTaskQueue == null) {
            return;
        }

        // 创建任务数组
        IntasllTask[] intasllTasks = new IntasllTask[keys.length];

        ZdsService zdsService = ZdsService.getInstance();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            ManagedItem apk = null;
            if (apk == null) {
                continue;
            }

            // 2、集合中已存在：安装中
            if (installingItemMap.containsKey(key)) {
                continue;
            }

            // 1、实例化安装管理器
            InstallingItem installingItem = new InstallingItem(apk);
            installingItemMap.put(key, installingItem);

            // 2、创建任务对象
            intasllTasks[i] = new IntasllTask(key, null);
        }

        // 2、将待安装的任务加入到安装队列中
        installTaskQueue.add(intasllTasks);
    }

    /**
     * Installs key through AutoInstallHelper directly, bypassing the queue and installingItemMap.
     * START and DONE states are ignored; any other state hands key to the system installer via a
     * broadcast.
     */
    public void autoInstall(final String key){
        AutoInstallHelper.startInstall(context, key, new InstallCallbackNotUpdate(){

            @Override
            public void callback(int instrence,
                                 AutoInstallStates installStates) {
                if (installStates==AutoInstallStates.START||installStates==AutoInstallStates.DONE)
                    return;
                BroadcastHelper.sendInstallInSystem(key);
            }
        });
    }

    public boolean exists(String key) {
        if (key == null || installingItemMap == null) {
            return false;
        }

        return installingItemMap.containsKey(key);
    }

    /**
     * Returns the number of pending entries, or 0 after destroy. This is the count carried by the
     * list-changed broadcasts.
     */
    public int size() {
        if (installingItemMap == null) {
            return 0;
        }

        return installingItemMap.size();
    }

    /**
     * 安装监听器
     *
     * @param apk
     */
    @Override
    public void onApkAdded(Apk apk , boolean isFromTaskCompleted , Task task ) {
        // The absolute file path is the key shared by installingItemMap, the task queue and get.
        String key = apk.getFileAbsolutePath();

        // 在安装列表成功添加，跳出
        ManagedItem installingIetm = get(key);
        // For a path that is already pending, the Apk is only linked to the existing entry, so a
        // repeated add event never queues a second install.
        if (installingIetm != null) {
            apk.setInstallingManagedItem(installingIetm);
            return;
        }

        // Only apks announced by a finished download task are considered for automatic queueing.
        if( ! isFromTaskCompleted
                || task == null ){
            return;
        }
        //判断自动安装
        if ( task.getUpgradManagedItem() != null ){
            // An upgrade item on the task forces an UPDATE install regardless of the auto-install
            // setting. Otherwise the setting decides, and with it off the apk is not queued.
            addInstalling(new InstallingItem(apk), AutoInstallType.UPDATE);
        }else if (SettingManager.isAutoInstall()){
            addInstalling(new InstallingItem(apk), AutoInstallType.INSTALL);
        }


    }

    @Override
    public void onApkRemoved(Apk apk) {
        // -1、判断集合是否为空
        if (installingItemMap == null || installTaskQueue == null) {
            return;
        }

        // 1、在安装列表中，将之前添加的值删除
        String key = apk.getFileAbsolutePath();
        InstallingItem installingItem = installingItemMap.remove(key);
        // The task leaves installTaskMap, but its key stays in installTaskKeys. When the worker
        // reaches that index it finds no task and moves on. Listeners are told the install ended
        // with isSuccess false.
        if (installingItem != null) {
            // 队列移除该任务
            installTaskQueue.remove(key, apk.getPackagName());

            // 安装被终止
            notifyInstallingRemoved(installingItem, false);
        }
    }

    @Override
    public void onUpgradeableAdded(List<App> upgradeables) {

    }

    @Override
    public void onAppAdded(App app , boolean isCovert ) {

    }

    /**
     * Restarts an install that was paused until this app's package was removed.
     */
    @Override
    public void onAppRemoved(App app) {
        // -1、判断集合是否为空
        if (installTaskQueue == null) {
            return;
        }

        // 1、继续执行等待该应用卸载的安装任务
        installTaskQueue.onAppRemoved(app);
    }

    /////////////
    // Private //
    /////////////

    /**
     * 将待安装应用信息加入到待安装集合中
     *
     * @param installingItem
     */
    private void addInstalling(InstallingItem installingItem, AutoInstallType autoInstallType) {
        // 1、队列对象
        String key = installingItem.getFileAbsolutePath();
        // Both collections are null after destroy, in which case nothing is queued.
        if (installingItemMap == null || installTaskQueue == null) {
            return;
        }

        // 2、列表包含
        if (installingItemMap.containsKey(key)) {
            // A path that is already pending is not stored or queued again.
            return;
        }

        // The item is stored before queueing because the task looks it up by key when it runs and
        // fails if it is missing.
        installingItemMap.put(key, installingItem);


        // 4、加入到安装队列中
        installTaskQueue.add(installingItem, autoInstallType);
    }

    /**
     * 通知安装开始，添加到待安装集合
     */
    private void notifyInstallingAdded(InstallingItem installingItem) {
        // Only startIntall calls this, for .zip tasks, just before unzipping is scheduled.
        if (installingItem == null) {
            return;
        }

        for (InstallingListener listener : listeners) {
            listener.onInstallingAdded(installingItem);
        }

        broadcastInstallingAdded();
    }

    /**
     * 通知安装完毕
     *
     * @param installingItem
     * @param isSuccess
     */
    private void notifyInstallingRemoved(InstallingItem installingItem, boolean isSuccess) {
        // isSuccess tells listeners whether installation succeeded. onApkRemoved passes false; the
        // unzip thread passes its unzip result.
        if (installingItem == null || listeners == null) {
            return;
        }
        for (InstallingListener listener : listeners) {
            listener.onInstallingRemoved(installingItem, isSuccess);
        }

        // 发送广播
        broadcastInstallingRemoved();
    }

    private void broadcastInstallingAdded() {
        // The last argument is size() at send time. Both callers of notifyInstallingRemoved remove
        // the entry from the map first, so the removal count already excludes it.
        BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_INSTALLING", true, size());
    }

    private void broadcastInstallingRemoved() {
        BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_INSTALLING", false, size());
    }

    /**
     * SYSTEM is the default; startIntall switches a task to UNZIP for .zip keys, and that value
     * stops onFinish from advancing the queue again.
     */
    private static enum InstallType {
        SYSTEM, UNZIP, UNINSTALL_OLD
    }

    /**
     * 安装任务队列
     * 1、任务队列封装，异步安装
     */
    private class InstallTaskQueue {

        /**
         * 执行安装的线程
         */
        private Thread thread;

        /**
         * 待安装队列缓存
         */
        private List<String> installTaskKeys = new ArrayList<String>();

        /**
         * 待安装任务集合
         */
        private Map<String, IntasllTask> installTaskMap = new HashMap<String, IntasllTask>();

        /**
         * 暂停中的安装任务（包名 -> 路径）
         */
        private Map<String, String> puasingTaskMap = new HashMap<String, String>();

        /**
         * 当前执行的任务序号
         */
        private int executingCnt = 0;

        /**
         * 是否销毁
         */
        private boolean isDestroyed = false;

        /**
         * 资源解压任务列表
         */
        private List<IntasllTask> unzipTasks = new ArrayList<IntasllTask>();

        ///////////
        // Inner //
        ///////////

        public synchronized void destroy() {
            // Set first, so add, remove, onResume, execute and next, which all check the flag,
            // return early while the collections are being released.
            isDestroyed = true;

            if (thread != null) {
                // This only drops the reference. Code already running is not interrupted; it sees
                // isDestroyed at its next synchronized call.
                thread = null;
            }

            if (installTaskMap != null) {
                installTaskMap.clear();
                installTaskMap = null;
            }

            if (installTaskKeys != null) {
                installTaskKeys.clear();
                installTaskKeys = null;
            }

            if (puasingTaskMap != null) {
                puasingTaskMap.clear();
                puasingTaskMap = null;
            }

            if (unzipTasks != null) {
                unzipTasks.clear();
                unzipTasks = null;
            }
        }

        /**
         * 添加安装任务
         *
         * @param installingItem 待安装的应用信息
         */
        public synchronized void add(ManagedItem installingItem, AutoInstallType autoInstallType) {
            if (isDestroyed) {
                return;
            }

            // 1、集合不为空
            String key = installingItem.getFileAbsolutePath();
            if (installTaskMap == null) {
                return;
            }

            // The item becomes a task keyed by its path. A non-null install type makes the task
            // auto, which allows a silent install after unzipping.
            if (!installTaskMap.containsKey(key)) {
                add(new IntasllTask(key, autoInstallType));
            }
        }

        /**
         * Keys are appended in call order to installTaskKeys, which the worker walks by index.
         * Null tasks and keys already present in installTaskMap are skipped.
         */
        public synchronized void add(IntasllTask... intasllTasks) {
            Log.e("InstallTrace", "add");
            if (installTaskMap == null || isDestroyed || intasllTasks == null || intasllTasks.length == 0) {
                return;
            }

            for (IntasllTask intasllTask : intasllTasks) {
                if (intasllTask == null) {
                    continue;
                }

                String key = intasllTask.getKey();
                if (!installTaskMap.containsKey(key)) {
                    installTaskMap.put(key, intasllTask);
                    installTaskKeys.add(key);
                }
            }

            // 2、线程通知状态
            if (thread == null && installTaskKeys.size() > 0) {
                // A new worker starts only while thread is null: before the first task, or after
                // finish has cleared it. Otherwise the running chain reaches the appended keys
                // because next compares executingCnt against the list's current size.
                start();
            }
        }

        public synchronized void addUnzipTask(IntasllTask task) {
            if (unzipTasks == null) {
                return;
            }

            // equals compares keys, so a second task for the same path is not added. A new task
            // triggers executeZipTask, which starts it only if no other unzip is running.
            if (!unzipTasks.contains(task)) {
                unzipTasks.add(task);
                executeZipTask();
            }

            return;
        }

        /**
         * Runs at most one unzip at a time. It returns at the first task still unzipping;
         * otherwise it starts the first task that is neither unzipping nor finished, and clears
         * the list when none is left. Example: for [finished A, unzipping B, new C] it returns at
         * B, so C waits until B's thread calls this again from its finally block.
         */
        public synchronized void executeZipTask() {
            if (unzipTasks == null) {
                return;
            }

            int unzipingCnt = 0;
            IntasllTask nowTask = null;
            for (IntasllTask task : unzipTasks) {
                if (task.isUnziping()) {
                    unzipingCnt++;
                    if (unzipingCnt == 1) {
                        return;
                    }
                } else if (nowTask == null && !task.isUnzipFinished()) {
                    nowTask = task;
                }
            }

            if (nowTask != null) {
                nowTask.executeUnzip();
            } else {
                unzipTasks.clear();
            }
        }


        public synchronized void remove(String key, String pkgName) {
            if (isDestroyed) {
                return;
            }

            if (key == null || installTaskMap == null) {
                return;
            }

            // Only the map entry is removed. The key stays in installTaskKeys, so executingCnt
            // keeps its position, and execute later skips the gap by finding no task and calling
            // next.
            installTaskMap.remove(key);

        }

        /**
         * Triggered by the INSTALL_NEXT broadcast. Example: with keys [a, b] and executingCnt 0,
         * a's task gets onResume, which ends it and, unless it is an unzip task, advances to b. If
         * a's task was removed, next moves straight to b.
         */
        public synchronized void onResume() {
            if (isDestroyed || installTaskKeys == null) {
                return;
            }

            // Past the end of the list there is no current task, so control falls through to next,
            // which then calls finish.
            if (executingCnt < installTaskKeys.size()) {
                String key = installTaskKeys.get(executingCnt);
                IntasllTask intallTask = installTaskMap.get(key);
                if (intallTask != null) {
                    intallTask.onResume();
                    return;
                }
            }

            // 执行下一个任务
            next();
        }

        /**
         * puasingTaskMap maps package name to file path. Removing the entry before reinstalling
         * means one package removal restarts the paused install only once; install here is
         * InstallingMgr.install.
         */
        public void onAppRemoved(App app) {
            if (puasingTaskMap != null) {
                String key = puasingTaskMap.remove(app.getPackagName());
                if (key != null) {
                    install(key);
                }
            }
        }

        /**
         * true keeps the paused entry waiting for onAppRemoved; false discards it, so removing
         * that package later starts nothing.
         */
        public void onUnintallOldChoosed(String pkgName, boolean isCountinue) {
            if (isCountinue) {
                return;
            }

            if (puasingTaskMap != null) {
                puasingTaskMap.remove(pkgName);
            }
        }

        /**
         * The key order is reversed compared with the other maps: package name to file path, so
         * onAppRemoved can find the install from the removed app's package.
         */
        public void putPuasingInstallTask(String key, String pkgName) {
            if (puasingTaskMap != null) {
                puasingTaskMap.put(pkgName, key);
            }
        }

        ///////////
        // private //
        ///////////

        private void start() {
            Log.e("InstallTrace", "start");
            // A fresh thread is created each time, and run resets executingCnt to 0. start is
            // reached only while thread is null, which is before any task or after finish emptied
            // the lists, so index 0 is the first queued key.
            thread = new Thread() {

                @Override
                public void run() {
                    executingCnt = 0;
                    execute();
                }
            };

            thread.start();
        }

        private synchronized void execute() {
            Log.e("InstallTrace", "execute");
            if (isDestroyed || installTaskKeys == null || installTaskMap == null) {
                return;
            }

            // executingCnt must be below installTaskKeys.size(). next checks this before calling,
            // and start runs only after add has put in at least one key.
            String key = installTaskKeys.get(executingCnt);
            IntasllTask intallTask = installTaskMap.get(key);
            // A task removed through remove is skipped by advancing. A present task either
            // installs or hands off to the unzip list.
            if (intallTask != null) {
                intallTask.execute();
            } else {
                next();
            }
        }

        /**
         * Advances the index and runs that key, or calls finish once the index reaches the list
         * size. Example: with 3 keys and executingCnt 2, the index becomes 3, which is not below
         * 3, so finish runs.
         */
        private synchronized void next() {
            if (isDestroyed || installTaskKeys == null) {
                return;
            }

            executingCnt++;
            if (executingCnt < installTaskKeys.size()) {
                execute();
            } else {
                finish();
            }
        }

        /**
         * Resets the index and clears both collections, so the next add starts a new worker at
         * index 0. Unzip tasks are kept in their own list and are not affected.
         */
        private synchronized void finish() {
            if (installTaskMap == null || installTaskKeys == null) {
                return;
            }

            executingCnt = 0;

            installTaskMap.clear();
            installTaskKeys.clear();

            if (thread != null) {
                thread = null;
            }

            // 所有任务结束
            BroadcastHelper.sendInstallFinished();
        }

    }

    /**
     * A pending install keyed by file path. A null autoInstallType marks a manual request with
     * isAuto false; a non-null one marks an auto-queued task.
     */
    private class IntasllTask {

        private String key;
        private AutoInstallType autoInstallType;
        private InstallType installType = InstallType.SYSTEM;
        /**
         * Unzip state read by executeZipTask: the task is running while isUnziping is true and
         * done once isUnzipFinished is set in the unzip thread's finally block.
         */
        private boolean isUnziping = false;
        private boolean isUnzipFinished = false;
        private boolean isAuto = false;

        public IntasllTask(String key, AutoInstallType autoInstallType) {
            this.key = key;
            this.autoInstallType = autoInstallType;
            isAuto = autoInstallType == null ? false : true;
        }

        public void execute() {
            // The item is looked up at run time. If it was removed in the meantime, for example by
            // onApkRemoved, the task ends as failed with a null item and the queue advances.
            InstallingItem installingItem = installingItemMap.get(key);
            if (installingItem == null) {
                onErro(installingItem);
                return;
            }

            intall(installingItem);
        }

        public String getKey() {
            return key;
        }

        public void executeUnzip() {
            // The flags are set on the calling thread before the worker starts, so an
            // executeZipTask call that follows already sees this task as running.
            isUnziping = true;
            isUnzipFinished = false;
            new Thread() {
                @Override
                public void run() {
                    File file = new File(key);
                    // The cast holds because get returns entries of installingItemMap, which holds
                    // InstallingItem values.
                    InstallingItem installingItem = (InstallingItem) (InstallingMgr.this.get(key));
                    boolean isSuccess = false;
                    try {
                        String pkgName = installingItem.getPackagName();
                        File targetFile = new File(Constant.ENVIROMENT_DIR);
                        ProgressListener l = new ProgressListener() {
                            @Override
                            public void onChanged(String localPath, String name, String icon, long curSize,
                                                  long totalSize) {
                                // Converts byte counts to a percentage; for example, 25 of 200
                                // gives 12. If totalSize is 0, the double division yields NaN or
                                // infinity, and the int cast turns these into 0 or
                                // Integer.MAX_VALUE.
                                int progress = (int)(((double) curSize / (double) totalSize) * 100);
                                BroadcastHelper.sendUnzipProgressChanged(localPath, progress);
                                NotificationUtil.getInstance().sendUnpackageNotification(localPath, name, icon, progress);
                            }
                        };
                        // The archive is unpacked into Constant.ENVIROMENT_DIR. A non-null result
                        // is used as the path to install, and null counts as failure.
                        String apkPath = FileUtil.unzipFile(file, targetFile, key, l, pkgName, installingItem.getName(), UriHelper.getFileUrl(key));
                        if (apkPath != null) {
                            // Only auto-queued tasks install silently, and only with the
                            // silent-install setting on. Otherwise the extracted file goes to the
                            // system installer broadcast.
                            if (isAuto && SettingManager.isSilentInstall()) {
                                autoInstall(apkPath, installingItem);
                            } else {
                                BroadcastHelper.sendInstallInSystem(apkPath);
                            }

                            isSuccess = true;

                        } else {
                            isSuccess = false;
                        }
                    } catch (Exception e) {
                        // Any exception leaves isSuccess false and is reported only by a toast.
                        ToastUtil.getInstance(context).makeText(context.getResources().getString(R.string.install_failed));

                    }finally {
                        // When ZdsService is not initialised, the cleanup, the listener
                        // notification and the start of the next unzip are all skipped.
                        if(!ZdsService.isInited()){
                            return;
                        }
                            isUnziping = false;
                            isUnzipFinished = true;
                            // onFinish removes the entry from the map and the task map but does
                            // not call next, because installType is UNZIP and the queue already
                            // advanced in startIntall.
                            onFinish(installingItem, isSuccess);
                        notifyInstallingRemoved(installingItem,isSuccess);
                        if (installTaskQueue != null) {
                            // Starts the next waiting unzip, or clears the list if none is left.
                            installTaskQueue.executeZipTask();
                        }
                    }


                }
            }.start();
        }

        /**
         * Ends this task for INSTALL_NEXT. An item that is still pending counts as failed, and one
         * already removed counts as completed. Both paths remove it and, unless it is an unzip
         * task, advance the queue.
         */
        public void onResume() {
            if (installType == InstallType.UNINSTALL_OLD) {
                return;
            }

            if (installingItemMap == null) {
                return;
            }

            InstallingItem installingItem = installingItemMap.get(key);
            if (installingItem != null) {
                onErro(installingItem);
            } else {
                // 已不在待安装集合中，继续安装下一个任务
                onComplete(installingItem);
            }
        }

        public boolean isUnziping() {
            return isUnziping;
        }

        public boolean isUnzipFinished() {
            return isUnzipFinished;
        }

        /**
         * Equality is by key only, which is what unzipTasks.contains relies on. A task with a null
         * key equals nothing.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof IntasllTask)) {
                return false;
            }

            IntasllTask it = (IntasllTask) o;
            if (key != null && key.equals(it.getKey())) {
                return true;
            }

            return false;
        }

        /////////////
        // Private //
        /////////////

        /**
         * 文件不存在则删除并结束任务，存在则开始安装
         *
         * @param installingItem
         */
        private void intall(InstallingItem installingItem) {
            Log.e("InstallTrace", "install");
            ZdsService zdsService = ZdsService.getInstance();
            File file = new File(key);
            // For a missing file, the path is passed to ZdsService.deleteApk and the task ends as
            // failed, which advances the queue.
            if (!file.exists()) {
                zdsService.deleteApk(key);

                // 待安装集合的状态监听进行状态维护
                onErro(installingItem);
                return;
            }

            String pkgName = installingItem.getPackagName();

            startIntall(file, installingItem);
        }

        /**
         * 开始安装
         *
         * @param file
         * @param installingItem
         */
        private void startIntall(final File file, final InstallingItem installingItem) {
            Log.e("InstallTrace", "startinstall");
            // The .zip check ignores case, so GAME.ZIP matches. A zip goes to the unzip list and
            // the queue advances at once, so later installs do not wait for extraction; the unzip
            // thread reports the result.
            if (key != null && key.toLowerCase().endsWith(".zip")) {
                installType = InstallType.UNZIP;

                notifyInstallingAdded(installingItem);

                // 添加异步资源解压
                installTaskQueue.addUnzipTask(this);
                installTaskQueue.next();
            } else {
                // Any other file is installed directly. The queue advances only on a DONE callback
                // or, after a system-installer handoff, on an INSTALL_NEXT broadcast.
                autoInstall(file.getPath(), installingItem);
            }
        }

        /**
         * 自动安装，根据安装状态发送通知或转交系统安装
         *
         * @param path
         * @param installingItem
         */
        private void autoInstall(final String path, final InstallingItem installingItem) {
            String packageName = installingItem.getPackagName();
            AutoInstallHelper.startInstall(context, path, packageName,
                    autoInstallType, new InstallCallback() {

                        @Override
                        public void callback(String packageName,
                                             int instrence, AutoInstallStates installStates) {
                            if (installStates == AutoInstallStates.START) {
                                NotificationUtil.getInstance().sendStartInstallNotification(installingItem.getName(), installingItem.getFileAbsolutePath());
                            } else if (installStates == AutoInstallStates.DONE) {
                                onComplete(installingItem);
                                NotificationUtil.getInstance().sendSilentInstalledNotification(installingItem.getName(), installingItem.getPackagName());
                            } else {
                                // Any state other than START and DONE hands the file to the system
                                // installer, and this task stays current.
                                BroadcastHelper.sendInstallInSystem(path);
                            }

                        }
                    });
        }

        private void onErro(InstallingItem installingItem) {
            onFinish(installingItem, false);
        }

        private void onComplete(InstallingItem installingItem) {
            onFinish(installingItem, true);
        }

        /**
         * Shared end of every task: removes the pending entry and the task map entry by key.
         * installingItem may be null when execute found no entry, so the package name is read only
         * if the item is present.
         */
        private void onFinish(InstallingItem installingItem, boolean isSuccess) {
            if (installingItemMap == null || installTaskQueue == null) {
                return;
            }

            // 从待安装集合中移除
            installingItemMap.remove(key);

            // 从待安装任务队列中移除
            installTaskQueue.remove(key, installingItem != null ? installingItem.getPackagName() : null);

            // 队列管理类安装下一个任务
            if (installType != InstallType.UNZIP) {
                // Zip tasks already advanced the queue in startIntall, so advancing here as well
                // would skip a key.
                installTaskQueue.next();
            }
        }

    }
}
