/*
 * A worker thread that uploads analytics records. The video*, app*, game* and vr methods each
 * build a ServerData, add their own fields to its map and put it on sQueue. run() takes one record
 * at a time, encodes its map as URL parameters and posts it to Constants.URL_COLLECT. The log* and
 * video* methods instead put LogEvent objects on mQueue. The thread must be started before queued
 * ServerData is sent. quit() stops it by setting a flag and then interrupting the blocked take.
 */
package com.aldero.analytics;

import com.calsanor.Constants;
import com.calsanor.net.UriHelper;
import com.calsanor.util.DateUtil;
import com.calsanor.util.HttpUtils;
import com.calsanor.util.LOG;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;

public class DloAnalytics extends Thread implements Analytics {

	/**
	 * Tag passed to LOG.dev when an upload fails.
	 */
	private static final String TAG = "DloAnalytics";

	// 启动时上传日志的大小限制
	private static final int LIMIT_SIZE_STARTUP_POST_LOG = 100 * 1024;

	private DloAnalytics analytics;

	/**
	 * Volatile so that run() sees the write made by quit() on another thread.
	 */
	private volatile boolean mQuit = false; // 置为true后线程在中断时退出

	/**
	 * Receives the OnClickLogEvent and TimeLineLogEvent objects built by the log* and video*
	 * methods.
	 */
	private final BlockingQueue<LogEvent> mQueue = new LinkedBlockingQueue<LogEvent>();

	/**
	 * Unbounded LinkedBlockingQueue, so add() from producers never blocks or fails for lack of
	 * capacity.
	 */
	private final BlockingQueue<ServerData> sQueue = new LinkedBlockingQueue<ServerData>();

	/**
	 * 构造函数.
	 */
	public DloAnalytics() {

	}

	/**
	 * 停止线程.
	 */
	public void quit() {
		// The flag is set before interrupt(), so when the interrupted take() wakes, mQuit is
		// already true and run() returns.
		mQuit = true;
		interrupt();
	}

	@Override
	public void run() {

		LOG.cjh("Analytics run");

		while (true) {
			LogEvent e = null;ServerData f = null;
			try {
				// Blocks until a producer adds a record.
				f = sQueue.take();	
			} catch (InterruptedException ie) {
				// An interrupt without quit() does not end the thread; the loop keeps going.
				if (mQuit) {
					return;
				}
			}
			
			
			try {
				
				// The map holds the base device fields plus whatever the producer method put in
				// before queueing.
				HashMap map = f.getmap() ;
				String url = UriHelper.getUrlParams(map);
				HttpUtils.doPost(Constants.URL_COLLECT, url);

				String log = url;
				LOG.cjh("dloanalytics run log : " + log);
				
			} catch (Exception ex) {
				LOG.dev(TAG, "run", ex);
			}
		}
	}
	
	public void videoDown(String category, String action, String label,
			String lastLabel,String type, String userId, String ip,
			String cl, String cv,String pt,   String videoId) {
		
		// Uses the ten-argument constructor, which creates the videodown object written to next.
		OnClickLogEvent e = new OnClickLogEvent(category, action, label,
				lastLabel,type,userId,ip,cl,cv,pt);
		
		try { 
			// putOpt leaves the object empty if videoId is null.
			e.videodown.putOpt("videoId", videoId) ;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mQueue.add(e);
	}
	
	public void videoView(String category, String action, String label,
			String lastLabel,String type, String userId, String ip,
			String cl, String cv,String pt,   String videoId) {
		
		OnClickLogEvent e = new OnClickLogEvent(category, action, label,
				lastLabel,type,userId,ip,cl,cv,pt);
		
		try { 
			e.videoview.putOpt("videoId", videoId) ;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mQueue.add(e);
	}
	
	public void videoplay (String type, String videoId,
			String time) { 
		// Fields go into the map returned by getmap(), which is the same instance run() later
		// reads. The record is queued only after its fields are in, so the worker thread never
		// reads a map that is still being filled.
		ServerData videoplay = new ServerData(type) ;
		HashMap<String,String> videomap = videoplay.getmap() ;
		videomap.put("videoId",videoId) ;
		videomap.put("time",time) ;
		sQueue.add(videoplay) ;
	}
	
	public void videodown (String type, String videoId,
			String trigger) { 
		ServerData videodown = new ServerData(type) ;
		HashMap<String,String> videomap = videodown.getmap() ;
		videomap.put("videoId",videoId) ;
		videomap.put("trigger",trigger) ;
		sQueue.add(videodown) ;
	}
	
	public void appdown (String type, String gameId,
			String trigger) { 
		ServerData gamedown = new ServerData(type) ;
		HashMap<String,String> gamedownmap = gamedown.getmap() ;
		gamedownmap.put("gameId",gameId) ;
		gamedownmap.put("trigger",trigger) ;
		sQueue.add(gamedown) ;
	}
	
	public void gameinstall (String type, String gameId,
			String trigger) { 
		ServerData gameinstall = new ServerData(type) ;
		HashMap<String,String> gameinstallmap = gameinstall.getmap() ;
		gameinstallmap.put("gameId",gameId) ;
		gameinstallmap.put("trigger",trigger) ;
		sQueue.add(gameinstall) ;
	}
	
	public void gameplay (String type, String gameId,
			String trigger) { 
		ServerData gameplay = new ServerData(type) ;
		HashMap<String,String> gameplaymap = gameplay.getmap() ;
		gameplaymap.put("gameId",gameId) ;
		gameplaymap.put("trigger",trigger) ;
		sQueue.add(gameplay) ;
	}
	
	public void appinstall (String type) { 
		ServerData appinstall = new ServerData(type) ;
		// The return value is ignored, but the call builds the cached map now, on the caller's
		// thread.
		appinstall.getmap() ;
		sQueue.add(appinstall) ;
	}
	
	public void appclose (String type, String apptime,
			String gametime,String videotime) { 
		ServerData appclose = new ServerData(type) ;
		HashMap<String,String> appclosemap = appclose.getmap() ;
		appclosemap.put("apptime",apptime) ;
		appclosemap.put("gametime",gametime) ;
		appclosemap.put("videotime",videotime) ;
		sQueue.add(appclose) ;
	}
	
	public void openvr (String type, String opentime ) { 
		ServerData openvr = new ServerData(type) ;
		HashMap<String,String> openvrmap = openvr.getmap() ;
		openvrmap.put("opentime",opentime) ;
		sQueue.add(openvr) ;
	}
	
	public void closevr (String type, String closetime) { 
		ServerData closevr = new ServerData(type) ;
		HashMap<String,String> closevrmap = closevr.getmap() ;
		closevrmap.put("closetime",closetime) ;
		sQueue.add(closevr) ;
	}
	
	/**
	 * Stores its time value under the same "closetime" key that closevr uses.
	 */
	public void unityAnalyics (String type, String closetime) { 
		ServerData closevr = new ServerData(type) ;
		HashMap<String,String> closevrmap = closevr.getmap() ;
		closevrmap.put("closetime",closetime) ;
		sQueue.add(closevr) ;
	}
	

	@Override
	public void logOnClick(String category, String action, String label,
			String lastLabel) {
		OnClickLogEvent e = new OnClickLogEvent(category, action, label,
				lastLabel);
		mQueue.add(e);

	}

	@Override
	public void logDownloading(String category, Long gameId,
			Long ResourceTypeId) {

		// Category and action are fixed; the caller's category becomes the label. The game and
		// resource IDs go into extInfo, which only the four-argument constructor creates.
		OnClickLogEvent e = new OnClickLogEvent("MANAGER", "DOWNLOADING",
				category, null);
		try {
			e.extInfo.putOpt("GAME_ID", gameId);
			e.extInfo.putOpt("RESOURCE_TYPE_ID", ResourceTypeId);
		} catch (JSONException e1) {
			LOG.cjh("logDownloading" + e1);
		}

		mQueue.add(e);
	}

	@Override
	public void logInstall(String category) {
		// TimeLineLogEvent's third argument is the key, so the package name is sent as KEY, with
		// no label.
		TimeLineLogEvent e = new TimeLineLogEvent("MANAGER", "INSTALL",
				category, null, null);
		mQueue.add(e);
	}

	@Override
	public void logUnInstall(String category) {
		TimeLineLogEvent e = new TimeLineLogEvent("MANAGER", "UNINSTALL",
				category, null, null);
		mQueue.add(e);
	}

	@Override
	public void logRunningApp(String category, long createdTime, long freeTime) {
		// createdTime is epoch milliseconds formatted as local date-time. freeTime becomes
		// lastLabel as plain text, for example 1500 becomes "1500".
		String startTime = DateUtil.getInstance().getString(
				new Date(createdTime), "yyyy-MM-dd HH:mm:ss");

		TimeLineLogEvent e = new TimeLineLogEvent("MANAGER", "RUNNING",
				category, startTime, freeTime + "");
		mQueue.add(e);
	}

	/**
	 * 记录是否获取root权限
	 * 
	 * @param isHasRoom 是否已获取root权限
	 */
	public void logIsRoom(boolean isHasRoom) {
		// Records a fixed SYSTEM/IS_ROOM event; the root value sent is the hasRoot field LogEvent
		// reads from preferences.
		TimeLineLogEvent e = new TimeLineLogEvent("SYSTEM", "IS_ROOM",
				null, null, null);
		mQueue.add(e);
	}
}
