/*
 * Holds a synchronized list of videos that a VideoProvider fills on a background thread, then
 * calls the registered listener so UI code can read the list by size and position.
 */
package com.calsanor.ui;

import android.content.Context;

import com.calsanor.data.model.OnDataChangedListener;
import com.calsanor.data.model.Video;
import com.calsanor.provider.AbstructProvider;
import com.calsanor.provider.VideoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideosModel {
	private List<Video> mlistVideos;
	private OnDataChangedListener mlistener;
	private Context mContext;
	public VideosModel(Context context) {
		super();
		mContext = context;
		// Synchronized because the worker thread started in getList writes to this list while UI
		// code may read it through size, getPosition or getVideos.
		mlistVideos = Collections.synchronizedList(new ArrayList<Video>());
	}
	
	/**
	 * 用于通知model数据何时改变，好刷新UI
	 * @param listener
	 */
	public void setDataChangeListtener(OnDataChangedListener listener){
		mlistener = listener;
	}
	
	public void getList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The provider is handed the shared list itself, so its results land in
				// mlistVideos; the listener is then called on this worker thread, not the UI
				// thread.
				AbstructProvider provider = new VideoProvider(mContext,mlistVideos); 
				provider.getList();
				//数据改变，刷新UI
				mlistener.onDataChanged();
			}
		}).start();
	}
	public int size(){
		return mlistVideos.size();
	}
	
	public Video getPosition(int pos){
		return mlistVideos.get(pos);
	}
	
	public List<Video> getVideos(){
		return mlistVideos;
	}
}
