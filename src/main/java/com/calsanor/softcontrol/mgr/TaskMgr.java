/*
 * Keeps one shared registry of download tasks keyed by URL and limits how many of them download at
 * once. At most two tasks run together, and the running ones are counted in runningTaskCnt. Any
 * task that can't get a slot is marked waiting and put in a priority queue. When pause stops a
 * running task, it frees that task's slot and fills it straight away by resuming the next task
 * that is still waiting. Every batch change is broadcast with the affected URLs, and registered
 * listeners hear of each removal. autoPause records which tasks were running and which were
 * waiting, so that autoResume can restart the running ones first.
 */
package com.calsanor.softcontrol.mgr;

import android.content.Context;
import android.os.Bundle;

import com.calsanor.broadcast.BroadcastHelper;
import com.calsanor.constant.Constant;
import com.calsanor.data.to.ResourceId;
import com.calsanor.data.type.ManagedItemStatus;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.db.TaskDBInfo;
import com.calsanor.softcontrol.db.Util;
import com.calsanor.softcontrol.domain.ManagedItem;
import com.calsanor.softcontrol.domain.ManagedItemInfo;
import com.calsanor.softcontrol.domain.Task;
import com.calsanor.softcontrol.download.WorkThreadPool;
import com.calsanor.softcontrol.listener.TaskListener;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.ToastUtil;
import com.example.dlodloutils.R;
import com.mx3.Downloadstate;
import com.alsabex.callbacks.DloAppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class TaskMgr implements Constant {
	
	private static final String TAG = "TaskMgr";

	/**
	 * @Fields linsteners : 监听任务
	 */
	private List<TaskListener> linsteners = new ArrayList<TaskListener>();

	/**
	 * Static and keyed by download URL, so each URL maps to at most one task; destroy leaves it as
	 * it is.
	 */
	private static Map<String, Task> taskMap = new ConcurrentHashMap<String, Task>();

	/**
	 * @Fields queue : 下载等待队列
	 */
	private PriorityBlockingQueue<Task> queue = new PriorityBlockingQueue<Task>();
	/**
	 * Guards the steps that touch both the map and the waiting queue, such as checking for a task
	 * and then inserting it.
	 */
	private ReentrantLock lock = new ReentrantLock();
	private static TaskMgr instance;
	/**
	 * Cap on the number of tasks in the map; addTask refuses a new URL once size() reaches it.
	 */
	public static final int MAX_TASK_CNT = 10;
	/**
	 * Cap on concurrent downloads; resume starts a task only while runningTaskCnt is below it,
	 * otherwise it queues the task.
	 */
	public static final int MAX_TASK_DOWNLOADING_CNT = 2;
	private static boolean hasInitialized = false;
	/**
	 * Decremented when a RUNNING task is paused or removed, and incremented only when resume
	 * actually starts a task.
	 */
	private static AtomicInteger runningTaskCnt = new AtomicInteger(0);
	private Context context;
	public static final String KEY_IS_IMPORTED = "KEY_IS_IMPORTED_";
	private boolean strogeCardMounted = false;
	/**
	 * After autoPause it holds two lists: index 0 has the URLs that were waiting and index 1 has
	 * the URLs that were running.
	 */
	private List<List<String>> autoPauseHistory = new ArrayList<List<String>>();

	private TaskMgr(Context context) {
		this.context = context;
	}

	/**
	 * @Title: getInstance
	 * @Description:获取管理类的单例对象
	 * @return
	 */
	public static synchronized TaskMgr getInstance(Context context) {
		// Lazily created under the class lock, so only the Context from the first call is kept;
		// later arguments are ignored.
		if (instance == null) {
			LOG.dev(TAG, "new TaskManager");
			instance = new TaskMgr(context);
		}
		return instance;
	}

	public synchronized void init() {
		strogeCardMounted = DloAppHelper.get().hasAvailableExternalStorage();
		
		// The flag becomes true only while external storage is available; when storage is missing
		// it stays false, so onExternalStorageMountChanged will retry.
		if (strogeCardMounted && (!hasInitialized || taskMap.size() > 0)) {
			hasInitialized = true;
		}
	}

	/**
	 * Clears the queue, the listeners and the singleton reference, but the static taskMap and
	 * runningTaskCnt keep their contents.
	 */
	public void destroy() {
		queue = null;
		linsteners = null;
		instance = null;
	}

	public void registerTaskListener(TaskListener l) {
		linsteners.add(l);
	}

	public List<ManagedItem> getAll() {
	    return taskMap != null ? new ArrayList<ManagedItem>(taskMap.values()) : new ArrayList<ManagedItem>();
	}

	public ManagedItem get(String url) {
	    return (url != null && taskMap != null) ? taskMap.get(url) : null;
	}

	public int size() {
	    return taskMap == null ? 0 : taskMap.size();
	}

	/**
	 * An unknown URL yields an empty Bundle, so callers must check for the keys before reading
	 * them.
	 */
	public Bundle getDownloadingTaskProgress(String url, String status) {
		Bundle bundle = new Bundle();
		if (taskMap != null && taskMap.containsKey(url)) {
			Task task = taskMap.get(url);
			bundle.putString("URL", task.getUrl());
			bundle.putString("NAME", task.getName());
			bundle.putLong("TASK_PROGRESS_FILE_SIZE", task.getFileSize());
			bundle.putLong("TASK_PROGRESS_CUR_DOWN_LEN", task.getmDownloadSize());
			bundle.putFloat("TASK_PROGRESS_SPEED", task.getSpeed());
			// A non-null status argument replaces the task's own state name, for example to report
			// a state the task has not yet recorded.
			bundle.putString("TASK_STATUS", status == null ? task.getDownloadingStatus().name() : status);
			bundle.putLong("ID", task.getmDownloadId());
			bundle.putString("TASK_PROGRESS_URL", task.getUrl());
		}
		return bundle;
	}
	
	/**
	 * Linear scan over a snapshot of the tasks; returns the first task whose resource id equals
	 * the argument, or null for a null id or no match.
	 */
	public ManagedItem find(ResourceId resourceId) {
	    ManagedItem result = null;
	    if (resourceId != null) {
	        List<ManagedItem> all = getAll();
	    	if (all != null) {
		        for (ManagedItem t : all) {
		        	if (t.getResourceId() != null && t.getResourceId().equals(resourceId)) {
		        		result = t;
		        		break;
		        	}
		        }
        	}
        }
	    return result;
	}
	
	public boolean exists(String url) {
	    return taskMap != null && taskMap.containsKey(url);
	}
	
	public boolean addTask(String urlString, Long resTypeID, Long fid, Long cid, ManagedItemInfo asInfo,
	        String oriPkgname) {
	    // Defaults to starting the download at once, with override set to true.
	    return addTask(urlString, resTypeID, fid, cid, asInfo, oriPkgname, true, true);
	}
	
	public synchronized boolean addTask(String urlString, Long resTypeID, final Long fid, Long cid, final ManagedItemInfo asInfo,
            String oriPkgname, boolean isStart, boolean override) {	    
        // Returns false for a null URL, for a URL already registered, or when MAX_TASK_CNT tasks
        // exist; asInfo is dereferenced only after those checks, so it must be non-null from then
        // on.
        boolean result = true;
        if (urlString == null || taskMap == null) {
            result = false;
        } else {
            if (taskMap.containsKey(urlString)) {
                result = false;
            } else {
                if (size() >= MAX_TASK_CNT) {
                    DloAppHelper.get().post(new Runnable() {                        
                        @Override
                        public void run() {
                            ToastUtil.getInstance(context).makeText(context.getResources()
                                    .getString(R.string.download_queue_full));  
                        }
                    });
                    result = false;
                } else {                    
                    String dirPath = FileUtil.getDownloadedDir().getAbsolutePath() + "/";
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The stored file name comes from the title, fid, URL and resource type, and
                    // the created date is formatted as "yyyy-MM-dd HH:mm:ss".
                    final Task task = new Task(urlString, dirPath, resTypeID, fid, cid, 
                    		FileUtil.getFileNameByTitleAndID(asInfo.getTitle(), fid, asInfo.getUrl(), "" + asInfo.getResTypeId()),
                    		asInfo.getFileSize(), asInfo.getPkgName(), asInfo.getVersionCode(), 
                            asInfo.getVersionName(), asInfo.getSignatures(), formatter.format(asInfo.getCreatedDate()), 
                            asInfo.getFirstSpell(), asInfo.getDesc(), asInfo.getIcon(), 
                            asInfo.getPraiseNum(), asInfo.getDownNum(), "remark", 0L, asInfo.getId(), 
                            Downloadstate.DOWNLOAD_INIT, 0L, 0L, asInfo.getTitle());

                    if (isStart) {
                    	// Starts the task on its own thread so this synchronized method returns
                    	// without waiting for the start to finish.
                    	new Thread(new Runnable() {
                			
                			@Override
                			public void run() {
                				startTask(task);
                			}
                		}).start();
                    }
                }
            }
        }
        return result;
    }

	/**
	 * @Title: pause
	 * @Description: 根据下载链接暂停一批任务的下载.
	 * @param keys
	 *            下载链接
	 */
	public synchronized void pause(String... keys) {
		if (taskMap != null) {
			// Each RUNNING task paused adds one to freed; the loop below later uses that count to
			// start the same number of waiting tasks.
			int freed = 0;
			// 待下载任务中移除
			for (String key : keys) {
				// Dequeues every target first, so the refill step below cannot pick one of the
				// tasks being paused.
				Task task = taskMap.get(key);
				if (task != null) {
					removeFromWaiting(task);
				}
			}

			for (String key : keys) {
				Task task = taskMap.get(key);
				if (task != null) {
					Downloadstate status = task.getDownloadingStatus();
					// Tasks already paused or still in DOWNLOAD_INIT are skipped; only RUNNING
					// ones give back a slot.
					if (!(task.isPaused()) && status != Downloadstate.DOWNLOAD_INIT) {
						if (status == Downloadstate.DOWNLOAD_RUNNING) {
							int cnt = runningTaskCnt.decrementAndGet();
							LOG.cc("pause-runningTaskCnt = " + cnt);
							freed++;
						}
						task.pause();
					}
				}
			}
			// Example: A and B are running and C is waiting. pause(A) lowers the count from 2 to 1
			// with freed = 1, take() returns C, and resume(C) raises the count back to 2.
			for (int i = 0; i < freed; i++) {
				Task next = take();
				if (next != null) {
					resume(next.getUrl());
				}
			}
			if (keys != null && keys.length != 0) {
				BroadcastHelper.sendTaskStatusChanged(keys);
			}
		}

	}

	/**
	 * @Title: pauseAllTask
	 * @Description:暂停所有的任务下载.
	 * @return int 暂停的任务数量
	 */
	public int pauseAllTask(boolean restoreStatus) {
		// Not synchronized, unlike pause; each task that was not already paused is paused,
		// notified and counted.
		int cnt = 0;
		Collection<ManagedItem> tasks = getAll();
		for (ManagedItem t : tasks) {
			if (t != null) {
				removeFromWaiting((Task) t);
			}
		}

		for (ManagedItem t : tasks) {
			Task task = (Task) t;
			Downloadstate oldStatus = task.getDownloadingStatus();

			if (!(task.isPaused())) {
				if (oldStatus == Downloadstate.DOWNLOAD_RUNNING || oldStatus == Downloadstate.DOWNLOAD_INIT) {
					runningTaskCnt.decrementAndGet();
				}
				task.pause();
				task.notifyTaskStatusChange();
				cnt++;
			}
		}

		// Zeroed after the loop whatever the decrements produced, because no task is left running.
		runningTaskCnt.set(0);
		return cnt;
	}

	/**
	 * @Title: getDownloadingTaskCnt
	 * @Description: 获取正在下载的任务个数.
	 * @return int
	 */
	public int getDownloadingTaskCnt() {
		// Counts from each task's own state rather than from runningTaskCnt, so the two can
		// differ.
		int count = 0;
		List<ManagedItem> tasks = getAll();
		for (ManagedItem t : tasks) {
			if (t.getmDownloadState().equals(Downloadstate.DOWNLOAD_RUNNING)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @Title: getTaskStatus
	 * @Description:获得单个正在下载或暂停下载任务的状态.
	 * @param downloadKey
	 *            下载任务的URL
	 * @return Downloadstate
	 */
	public Downloadstate getTaskStatus(String downloadKey) {
		Downloadstate downloadstate = null;

		// 判断是否在正在下载或者暂停下载
		if (downloadKey != null && !"".equals(downloadKey.trim()) && taskMap != null) {
			Task task = null;
			if (taskMap.containsKey(downloadKey)) {
				task = taskMap.get(downloadKey);
			}
			if (task != null) {
				downloadstate = task.getDownloadingStatus();
			}
		}
		return downloadstate;
	}

	/**
	 * @Title: contains
	 * @Description:判断任务否存在于下载任务列表.
	 * @param rid
	 *            资源ID
	 * @param pid
	 *            父资源ID (父游戏ID)
	 * @param url
	 *            下载链接
	 * @return boolean TRUE 表示存在
	 */
	public boolean contains(Long rid, Long pid, String url) {
	    // Only the URL decides the result; rid and pid are not read.
	    return url != null && exists(url);
	}

	/**
	 * @Title: autoPause
	 * @Description:系统自动暂停下载任务
	 * @return void
	 */
	public void autoPause(boolean isNetChaged) {
		if (autoPauseHistory == null || autoPauseHistory == null) {
			return;
		}

		// The previous record is dropped, so only the latest autoPause can be replayed.
		autoPauseHistory.clear();
		List<String> pausedByMobilList = new ArrayList<String>();
		List<String> pausedByAdminList = new ArrayList<String>();
		Collection<ManagedItem> tasks = getAll();
		for (ManagedItem t : tasks) {
			Task task = (Task) t;
			// Waiting tasks go to list 0 and running tasks to list 1; paused tasks are not
			// recorded and stay paused after autoResume.
			if (task.isWaiting()) {
				String url = task.getUrl();
				pause(url);
				pausedByMobilList.add(url);
			} else if (task.isRunning()) {
				String url = task.getUrl();
				pause(url);
				pausedByAdminList.add(url);
			}
		}

		autoPauseHistory.add(pausedByMobilList);
		autoPauseHistory.add(pausedByAdminList);

		LOG.dev(TAG, String.format("autoPause:%s\t%s", autoPauseHistory.get(0).toString(),
				autoPauseHistory.get(1).toString()));
	}

	public void autoResume() {
		if (autoPauseHistory != null && autoPauseHistory.size() == 2) {
			// Previously running URLs are resumed first so they take the free slots, and the
			// waiting ones then fall back into the queue once the cap is reached.
			List<String> resume1 = autoPauseHistory.get(1);
			for (String url : resume1) {
				resume(url);
				LOG.dev(TAG, String.format("autoResume start:%s", url));
			}

			List<String> resume0 = autoPauseHistory.get(0);
			for (String url : resume0) {
				resume(url);
				LOG.dev(TAG, String.format("autoResume wait:%s", url));
			}
		}

		if (autoPauseHistory != null) {
			autoPauseHistory.clear();
		}
	}

	/**
	 * @Title: resume
	 * @Description: 根据任务的下载URL恢复任务，
	 * @param keys
	 *            下载链接
	 */
	public synchronized void resume(String... keys) {

		if (taskMap != null) {

			for (String key : keys) {
				Task task = taskMap.get(key);
				if (task != null) {
					Downloadstate status = task.getDownloadingStatus();
					// A running task is left untouched and is not counted a second time.
					if (status != Downloadstate.DOWNLOAD_RUNNING) {
						// A task starts only when a slot is free under MAX_TASK_DOWNLOADING_CNT
						// and the thread pool reports idle capacity; failing either check, it is
						// marked waiting and enqueued.
						if (runningTaskCnt.get() < MAX_TASK_DOWNLOADING_CNT && WorkThreadPool.getInstance().hasIdleSize()) {
							int cnt = runningTaskCnt.incrementAndGet();
							LOG.cc("resume-runningTaskCnt = " + cnt);
							task.resetIncrementRetryCnt();
							task.resume();
						} else {
							task.waiting();
							// addToWaiting also puts the task into the map if it is absent, and
							// never queues a task twice.
							addToWaiting(task);
						}
					}
				}
			}

			if (keys != null && keys.length != 0) {
				// Broadcasts all the keys passed in, including URLs that matched no task.
				BroadcastHelper.sendTaskStatusChanged(keys);
			}
		}

	}

	/**
	 * @Title: remove
	 * @Description: 根据下载链接取消一批任务的下载，并从任务管理器中清除,同时删除下载的文件.
	 * @param keys
	 *            下载链接
	 */
	public synchronized void remove(String... keys) {
		boolean hasChanged = false;
		if (taskMap != null) {
			// Tasks are dequeued before they leave the map, so take() cannot hand out a task that
			// has been removed.
			for (String key : keys) {
				Task task = taskMap.get(key);
				if (task != null) {
					removeFromWaiting(task);
				}
			}

			for (String key : keys) {
				if (taskMap.containsKey(key)) {
					Task task = removeTaskFromMap(key);
					if (task != null) {
						Downloadstate oldStatus = task.getDownloadingStatus();

                        // Only a RUNNING task gives back its slot; here no waiting task is started
                        // in its place.
                        if (oldStatus == Downloadstate.DOWNLOAD_RUNNING) {
                            int cnt = runningTaskCnt.decrementAndGet();
                            LOG.cc("runningTaskCnt = " + cnt);
                        }

						LOG.dev(TAG, "removeTask,key=" + key);
						task.delete();
						hasChanged = true;
						notifyTaskRemoved(task);
					}
				}
			}
		}

		// A single list-changed broadcast for the whole batch, sent only if at least one task was
		// removed.
		if (hasChanged) {
			broadcastTaskRemoved();
		}
	}

	/**
	 * 网络可用时读取本地安装包是否已导入的标记
	 */
	public void checkSD() {
		// The import flag is read only when a network is connected.
		boolean isNet = DloAppHelper.get().hasConnectedNetwork();
		if (isNet) {
			PreferenceUitl pu = PreferenceUitl.getInstance(context);
			pu.getBoolean(KEY_IS_IMPORTED, false);
		}
	}

	public void onExternalStorageMountChanged() {
		strogeCardMounted = DloAppHelper.get().hasAvailableExternalStorage();
		// Runs init on a new thread only while the singleton exists, storage is mounted and init
		// has not yet succeeded.
		if (instance != null && strogeCardMounted && !hasInitialized) {
			LOG.dev(TAG, "handleStorgeCardMountChanged");
			new Thread() {
				@Override
				public void run() {
					init();
				};
			}.start();

		}
	}

	/**
	 * @Title: getDownloadings
	 * @Description: 获取当前正在下载的任务.
	 * @return List<ManagedItem>
	 */
	public List<ManagedItem> getDownloadings() {
		List<ManagedItem> items = new ArrayList<ManagedItem>();
		Collection<ManagedItem> tasks = getAll();
		if (tasks != null) {
			for (ManagedItem t : tasks) {
				if (t.getmDownloadState() == Downloadstate.DOWNLOAD_RUNNING) {
					items.add(t);
				}
			}
		}
		return items;
	}

	private void addToWaiting(Task task) {

		lock.lock();

		try {
			if (!taskMap.containsKey(task.getUrl())) {
				taskMap.put(task.getUrl(), task);
			}
			if (!queue.contains(task)) {
				queue.add(task);
			}
		} finally {
			lock.unlock();
		}

	}

	private void removeFromWaiting(Task task) {

		lock.lock();

		try {
			queue.remove(task);
		} finally {
			lock.unlock();
		}
	}

	private void add(Task task) {

		lock.lock();

		try {
			taskMap.put(task.getUrl(), task);
		} finally {
			lock.unlock();
		}
	}

	private Task removeTaskFromMap(String key) {
		lock.lock();
		try {
			return taskMap.remove(key);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Pops tasks in the queue's priority order and drops any that are no longer waiting, such as
	 * ones resumed or paused in the meantime; returns null once the queue is empty.
	 */
	private Task take() {

		lock.lock();

		try {
			while (queue.size() > 0) {
				Task task = queue.remove();
				if (task.isWaiting()) {
					return task;
				}
			}
		} finally {
			lock.unlock();
		}
		return null;
	}

	/**
	 * Converts each stored row to a Task and registers it under its URL, then broadcasts once;
	 * does nothing when there are no rows.
	 */
	private void loadTasksFromSql() {
		DatabaseUtil databaseUtil = DatabaseUtil.getInstance();
		List<TaskDBInfo> taskInfos = databaseUtil.getTasks();

		if (taskInfos != null && taskInfos.size() != 0) {
			List<Task> tasks = new ArrayList<Task>(taskInfos.size());
			for (int i = 0; i < taskInfos.size(); i++) {
				TaskDBInfo taskInfo = taskInfos.get(i);
				Task task = Util.taskInfo2Task(taskInfo);
				add(task);
			}
			broadcastTaskAdded();
		}
	}

	private void startTask(Task task) {
		task.start();
	}

	private void notifyTaskRemoved(Task task) {
		if (linsteners != null) {
			for (TaskListener l : linsteners) {
				l.onTaskRemoved(task);
			}
		}
	}

	/**
	 * The removed-list broadcast is sent only when the listener list still exists, that is, before
	 * destroy.
	 */
	private void notifyTaskCompleted(Task task) {
		if (linsteners != null) {
			for (TaskListener l : linsteners) {
				l.onTaskCompleted(task);
			}
			broadcastTaskRemoved();
		}
	}

	private void broadcastTaskAdded() {
	    // The flag is true for additions and false for removals; both send the current task count.
	    BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_TASK", true, size());
	}
	
	private void broadcastTaskRemoved() {
	    BroadcastHelper.sendManagedItemListChanged("MANAGED_ITEM_LIST_CHANGED_TASK", false, size());
	}

}
