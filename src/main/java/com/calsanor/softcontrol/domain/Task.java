/*
 * Represents one downloadable package: its catalogue metadata, its download state, a retry counter
 * and speed samples. start, pause and resume pass the task or its url to the DatabaseUtil
 * singleton. The status methods write the inherited mDownloadState while holding statusLock, and
 * the is* checks read it under the same lock through expectStatus. waiting and retry also
 * broadcast the change through BroadcastHelper, keyed by url. updateSpeed reduces the {time,
 * bytes} samples in speedList into the speed field; the class never appends samples itself, so
 * callers supply them through getSpeedList or setSpeedList.
 */
package com.calsanor.softcontrol.domain;

import com.calsanor.broadcast.BroadcastHelper;
import com.calsanor.softcontrol.db.DatabaseUtil;
import com.calsanor.softcontrol.util.FileUtil;
import com.mx3.Downloadstate;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class Task extends ManagedItem {

	private static final String TAG = "DownloadTask";

	// Samples of {time, bytes} used to compute the download speed
	private LinkedList<long[]> speedList = new LinkedList<>();
	/**
	 * Atomic so that retry counts from several threads are not lost; incrementRetryCnt adds one,
	 * getRetryCnt reads it and resetIncrementRetryCnt sets it back to 0.
	 */
	public AtomicInteger retryCount = new AtomicInteger();

	/**
	 * Handed out through getFileSizeLock so that callers can synchronize on one monitor per task.
	 */
	private Object fileSizeLock = new Object();

	ReentrantLock lock = new ReentrantLock();
	/**
	 * Guards mDownloadState in every status setter, in getDownloadingStatus and in expectStatus;
	 * being reentrant, a thread that already holds it may take it again.
	 */
	ReentrantLock statusLock = new ReentrantLock();
	long lastBroadCastNotifyTime = 0;
	/**
	 * Average download rate produced by updateSpeed, in bytes per second when sample times are in
	 * milliseconds; it is 0 until at least one sample pair shows progress.
	 */
	float speed = 0;

	private String url;
	private Long resourceTypeId;

	private Long resId;
	private Long packageId;
	private String name;
	private String icon;
	private long fileSize;
	String mPackagName;
	String mVersionName;// 版本名称
	String mSignaturesStr;// 签名串
	private String createdDate; // 创建时间
	String mDesc; // 描述
	long mPriseNum;// 点赞数
	long mDownNum;// 下载数目
	String mRemark;// 评论
	long mDownloadSize;// 下载尺寸
	long mDownloadId;// 下载id
	long mUpdatestate;// 升级状态
	long mErrorcode;

	@Override
	public long getVersionCode() {
		return mVersionCode;
	}

	@Override
	public String getPackagName() {
		return mPackagName;
	}

	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public String getVersionName() {
		return mVersionName;
	}

	/**
	 * Stores every argument as given, without checks; path, mVersionCode, mFirstSpell (kept in
	 * firstSpell), mDownloadState and title go into inherited fields, and the Long ids may be
	 * null.
	 */
	public Task(String url, String path, Long resourceTypeId, Long resId, Long packageId, String name,
			long fileSize, String mPackagName, long mVersionCode, String mVersionName, String mSignaturesStr,
			String createdDate, String mFirstSpell, String mDesc, String icon, long mPriseNum, long mDownNum,
			String mRemark, long mDownloadSize, long mDownloadId, Downloadstate mDownloadState, long mUpdatestate,
			long mErrorcode, String title) {
		super();
		this.url = url;
		this.path = path;
		this.resourceTypeId = resourceTypeId;
		this.resId = resId;
		this.packageId = packageId;
		this.name = name;
		this.icon = icon;
		this.fileSize = fileSize;
		this.mPackagName = mPackagName;
		this.mVersionCode = mVersionCode;
		this.mVersionName = mVersionName;
		this.mSignaturesStr = mSignaturesStr;
		this.createdDate = createdDate;
		this.firstSpell = mFirstSpell;
		this.mDesc = mDesc;
		this.mPriseNum = mPriseNum;
		this.mDownNum = mDownNum;
		this.mRemark = mRemark;
		this.mDownloadSize = mDownloadSize;
		this.mDownloadId = mDownloadId;
		this.mDownloadState = mDownloadState;
		this.mUpdatestate = mUpdatestate;
		this.mErrorcode = mErrorcode;
		this.title = title;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	public Long getResourceTypeId() {
		return resourceTypeId;
	}

	public void setResourceTypeId(Long resourceTypeId) {
		this.resourceTypeId = resourceTypeId;
	}

	public Long getResId() {
		return resId;
	}

	public void setResId(Long resId) {
		this.resId = resId;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getmPackagName() {
		return mPackagName;
	}

	public void setmPackagName(String mPackagName) {
		this.mPackagName = mPackagName;
	}

	@Override
	public long getmVersionCode() {
		return mVersionCode;
	}

	@Override
	public void setmVersionCode(long mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public String getmVersionName() {
		return mVersionName;
	}

	public void setmVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}

	public String getmSignaturesStr() {
		return mSignaturesStr;
	}

	public void setmSignaturesStr(String mSignaturesStr) {
		this.mSignaturesStr = mSignaturesStr;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * Reads the inherited firstSpell field, which the constructor fills from its mFirstSpell
	 * argument.
	 */
	public String getmFirstSpell() {
		return firstSpell;
	}

	public void setmFirstSpell(String mFirstSpell) {
		this.firstSpell = mFirstSpell;
	}

	public String getmDesc() {
		return mDesc;
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public long getmPriseNum() {
		return mPriseNum;
	}

	public void setmPriseNum(long mPriseNum) {
		this.mPriseNum = mPriseNum;
	}

	public long getmDownNum() {
		return mDownNum;
	}

	public void setmDownNum(long mDownNum) {
		this.mDownNum = mDownNum;
	}

	public String getmRemark() {
		return mRemark;
	}

	public void setmRemark(String mRemark) {
		this.mRemark = mRemark;
	}

	public long getmDownloadSize() {
		return mDownloadSize;
	}

	public void setmDownloadSize(long mDownloadSize) {
		this.mDownloadSize = mDownloadSize;
	}

	public long getmDownloadId() {
		return mDownloadId;
	}

	public void setmDownloadId(long mDownloadId) {
		this.mDownloadId = mDownloadId;
	}

	@Override
	public Downloadstate getmDownloadState() {
		return mDownloadState;
	}

	@Override
	public void setmDownloadState(Downloadstate mDownloadState) {
		this.mDownloadState = mDownloadState;
	}

	public long getmUpdatestate() {
		return mUpdatestate;
	}

	public void setmUpdatestate(long mUpdatestate) {
		this.mUpdatestate = mUpdatestate;
	}

	public long getmErrorcode() {
		return mErrorcode;
	}

	public void setmErrorcode(long mErrorcode) {
		this.mErrorcode = mErrorcode;
	}

	/**
	 * Returns the live list rather than a copy, so samples a caller appends here are the ones
	 * updateSpeed averages.
	 */
	public LinkedList<long[]> getSpeedList() {
		return speedList;
	}

	public void setSpeedList(LinkedList<long[]> speedList) {
		this.speedList = speedList;
	}

	public AtomicInteger getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(AtomicInteger retryCount) {
		this.retryCount = retryCount;
	}

	public Object getFileSizeLock() {
		return fileSizeLock;
	}

	public void setFileSizeLock(Object fileSizeLock) {
		this.fileSizeLock = fileSizeLock;
	}

	public long getLastBroadCastNotifyTime() {
		return lastBroadCastNotifyTime;
	}

	public void setLastBroadCastNotifyTime(long lastBroadCastNotifyTime) {
		this.lastBroadCastNotifyTime = lastBroadCastNotifyTime;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public static String getTag() {
		return TAG;
	}

	@Override
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * Hands this whole task to DatabaseUtil.download and returns true in every case, so the result
	 * says nothing about whether the download began.
	 */
	public boolean start() {
		DatabaseUtil.getInstance().download(this);
		return true;
	}

	/**
	 * Resets the state to DOWNLOAD_INIT under statusLock.
	 */
	public void setUndownloaded() {
		statusLock.lock();
		try {
			this.mDownloadState = Downloadstate.DOWNLOAD_INIT;
			notifyItemStatusChange();
		} finally {
			statusLock.unlock();
		}
	}

	public void setDownloading() {
		statusLock.lock();
		try {
			this.mDownloadState = Downloadstate.DOWNLOAD_RUNNING;
			notifyItemStatusChange();
		} finally {
			statusLock.unlock();
		}
	}

	/**
	 * Sets DOWNLOAD_FINISH under statusLock; unlike setUndownloaded and setDownloading, it makes
	 * no notify call.
	 */
	public void setDownloaded() {
		statusLock.lock();
		try {
			this.mDownloadState = Downloadstate.DOWNLOAD_FINISH;
		} finally {
			statusLock.unlock();
		}
	}

	private void notifyItemStatusChange() {
	}

	/**
	 * Holds statusLock for the whole DatabaseUtil.pauseTask call, so other status changes on this
	 * task wait until it returns; mDownloadState itself is not changed here.
	 */
	public void pause() {
		statusLock.lock();
		try {
			DatabaseUtil.getInstance().pauseTask(url);
		} finally {
			statusLock.unlock();
		}
	}

	/**
	 * Mirrors pause: resumeTask runs while statusLock is held, and the local state is left as it
	 * is.
	 */
	public void resume() {
		statusLock.lock();
		try {
			DatabaseUtil.getInstance().resumeTask(url);
		} finally {
			statusLock.unlock();
		}
	}

	public void incrementRetryCnt() {
		retryCount.incrementAndGet();
	}

	public int getRetryCnt() {
		return retryCount.get();
	}

	public void resetIncrementRetryCnt() {
		retryCount.set(0);
	}

	public void setFileSize(long size) {
		fileSize = size;
	}

	/**
	 * Returns the state only while it is DOWNLOAD_RUNNING, and null otherwise, including when the
	 * state is null or the comparison throws; callers can therefore test for null instead of
	 * comparing states.
	 */
	@Override
	public Downloadstate getDownloadingStatus() {
		statusLock.lock();
		try {
			if (Downloadstate.DOWNLOAD_RUNNING.equals(this.mDownloadState)) {
				return this.mDownloadState;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			statusLock.unlock();
		}
	}

	/**
	 * Accepts any state, null included, and sends no broadcast, unlike waiting and retry.
	 */
	public void setDownLoadingStatus(Downloadstate downLoadingStatus) {
		statusLock.lock();
		try {
			this.mDownloadState = downLoadingStatus;
		} finally {
			statusLock.unlock();
		}
	}

	private String getNameByUrl(String url) {
		return FileUtil.getFileNameByUrl(url);
	}

	/**
	 * Averages the rate of each adjacent sample pair. For samples {1000,0}, {2000,500}, {2000,800}
	 * and {3000,1500}, the first pair gives 500/1000*1000 = 500, the second is skipped because no
	 * time passed, and the third gives 700/1000*1000 = 700, so speed becomes (500+700)/2 = 600.
	 * With fewer than two samples the loop does not run and speed is 0.
	 */
	public void updateSpeed() {
		int cnt = 0;
		float speedSum = 0f;
		int listSize = speedList.size();
		for (int i = 0; i < listSize - 1; i++) {
			long[] s = speedList.get(i);
			long[] e = speedList.get(i + 1);

			float giveBytes = e[1] - s[1];
			float giveTimes = e[0] - s[0];

			// A zero time gap would divide by zero, and a zero byte gap is also skipped, so
			// stalled intervals are left out of the average instead of lowering it.
			if (giveBytes == 0 || giveTimes == 0)
				continue;

			// The rates are averaged per interval, not weighted by interval length; the factor
			// 1000 turns per-millisecond rates into per-second ones.
			float itemSpeed = (float) giveBytes / (float) giveTimes * 1000;
			speedSum += itemSpeed;
			cnt++;
		}

		speed = cnt > 0 ? speedSum / cnt : 0f;
	}

	/**
	 * Finished and deleted map to DOWNLOAD_FINISH and DOWNLOAD_ABORT, checked under statusLock.
	 */
	public boolean isCompleted() {
		return expectStatus(Downloadstate.DOWNLOAD_FINISH);
	}

	public boolean isDeleted() {
		return expectStatus(Downloadstate.DOWNLOAD_ABORT);
	}

	public void onSegmentStatusChange() {
		notifyTaskStatusChange();
	}

	/**
	 * Receivers of this broadcast get only the url, so the url is what identifies the task to
	 * them.
	 */
	public void notifyTaskStatusChange() {
		BroadcastHelper.sendTaskStatusChanged(url);
	}

	/**
	 * The broadcast is sent while statusLock is still held, so it goes out before another thread
	 * can change the state again.
	 */
	public void waiting() {
		statusLock.lock();
		try {
			this.mDownloadState = Downloadstate.DOWNLOAD_WAITING;
			notifyTaskStatusChange();
		} finally {
			statusLock.unlock();
		}
	}

	/**
	 * Despite its name, this moves the task to DOWNLOAD_PAUSE and broadcasts the change;
	 * retryCount is left untouched.
	 */
	public void retry() {
		statusLock.lock();
		try {
			this.mDownloadState = Downloadstate.DOWNLOAD_PAUSE;
			notifyTaskStatusChange();
		} finally {
			statusLock.unlock();
		}
	}

	public void delete() {
	}

	/**
	 * Calls equals on the expected status, so a null mDownloadState gives false instead of
	 * throwing.
	 */
	private boolean expectStatus(Downloadstate taskStatus) {
		statusLock.lock();
		try {
			return taskStatus.equals(this.mDownloadState);
		} finally {
			statusLock.unlock();
		}
	}

	public boolean isRunning() {
		return expectStatus(Downloadstate.DOWNLOAD_RUNNING);
	}

	public boolean isWaiting() {
		return expectStatus(Downloadstate.DOWNLOAD_WAITING);
	}

	public boolean isPaused() {
		return expectStatus(Downloadstate.DOWNLOAD_PAUSE);
	}

	/**
	 * Lists the task's own fields plus the inherited path; the version code, firstSpell, title and
	 * download state are not printed.
	 */
	@Override
	public String toString() {
		return "Task [url=" + url + ", resourceTypeId=" + resourceTypeId + ", resId=" + resId + ", icon=" + icon
				+ ", packageId=" + packageId + ", name=" + name + ", fileSize=" + fileSize + ", mPackagName="
				+ mPackagName + ", mVersionName=" + mVersionName + ", mSignaturesStr=" + mSignaturesStr
				+ ", createdDate=" + createdDate + ", mDesc=" + mDesc + ", mPriseNum=" + mPriseNum + ", mDownNum="
				+ mDownNum + ", mRemark=" + mRemark + ", mDownloadSize=" + mDownloadSize + ", mDownloadId="
				+ mDownloadId + ", mUpdatestate=" + mUpdatestate + ", mErrorcode=" + mErrorcode
				+ ", path=" + path + "]";
	}

}
