/*
 * Click listener that passes the video path fixed at construction to DatabaseUtil's showLocalVideo
 * on each click.
 */
package com.calsanor.ui;

import android.view.View;

import com.calsanor.softcontrol.db.DatabaseUtil;

public class BtnShowVideoListener implements View.OnClickListener{
	
	private String mPath;
	public BtnShowVideoListener(String path){
		mPath = path;
	}
	@Override
	public void onClick(View v) {
		DatabaseUtil.getInstance().showLocalVideo(mPath);
	}

}
