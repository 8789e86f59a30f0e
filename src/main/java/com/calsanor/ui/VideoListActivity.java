/*
 * Shows local videos as a two-column grid under a title bar, building the whole layout in code.
 * VideosModel holds the data; the inner adapter registers itself as the model's change listener
 * and reads items by position. The activity also serves as the title bar's back-click and
 * edit-mode listener. Model change notifications are posted to the UI thread before
 * notifyDataSetChanged, so the model may report from any thread. Thumbnails load through
 * ImageResizer, which is released in onDestroy.
 */
package com.calsanor.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldero.app.video.util.ImageResizer;
import com.aldero.application.DloAppcation;
import com.calsanor.data.model.OnDataChangedListener;
import com.calsanor.util.PreferenceUitl;

import java.util.ArrayList;

public class VideoListActivity extends Activity implements View.OnClickListener,IEditStatusChange {
	public ArrayList<String> list = new ArrayList<String>();
	private VideosModel mvideos ;
	private GridView mGv;
	private VideoTitleBar videoTitleBar;
	private ImageResizer mImageResizer;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		mGv = new GridView(this);
		mGv.setNumColumns(2);
		mGv.setHorizontalSpacing(10);
		mGv.setVerticalSpacing(20);
		videoTitleBar = new VideoTitleBar(this);
		videoTitleBar.setBackgroundColor(Color.parseColor("#46629e"));
		videoTitleBar.setBackOnclickListener(this);
		videoTitleBar.setIEditListener(this);
		//设置标题
		String defaultLanuage = "zh_CN";
		// The stored language picks the title; values other than zh_CN and en_US keep the title
		// bar's own default text.
		String language = PreferenceUitl.getInstance(this).getString("localLanguage", defaultLanuage);
		changeTitleByLanuage(language);
		// The bar is 48 density-scaled pixels high, for example 144 px when DENSITY is 3.
		ll.addView(videoTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(48 * DloAppcation.DENSITY)));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(10, 10, 10, 10);
		ll.addView(mGv , lp);
		mvideos = new VideosModel(this);
		MyAdapter adapter = new MyAdapter(this , mvideos);
		mGv.setAdapter(adapter);
		mImageResizer = new ImageResizer(this, 100);
		// Loading starts only after the adapter has registered as listener, so the first change
		// notification reaches the grid.
		mvideos.getList();
		setContentView(ll);
	}
	
	private void changeTitleByLanuage(String lang){
		if("zh_CN".equals(lang)){
			videoTitleBar.setText("本地视频");
		}else if("en_US".equals(lang)){
			videoTitleBar.setText("LocalVideo");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		// Registered only as the title bar's back listener, so this click closes the screen.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageResizer = null;
		System.gc();
	}
	
	class MyAdapter extends BaseAdapter implements OnDataChangedListener{

	    VideosModel mList;
	    /**
	     * Shadows the activity's mContext; the constructor receives the same activity.
	     */
	    Context mContext;
	    class ViewHolder{
	        ImageView head;
	        TextView  name ;
	        TextView  size ;
	    }

	    public MyAdapter(Context c , VideosModel list){
	    	mContext = c;
	    	mList = list;
	    	mList.setDataChangeListtener(this);
	    }
	    
	    @Override
	    public int getCount() {
	        return mList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        // Returns placeholders; getView reads mList directly by position.
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder mHolder;
	        VideoShowItem rl;
	        // A fresh VideoShowItem keeps its child views in a ViewHolder tag, so recycled items
	        // skip the lookups.
	        if(convertView==null){
	            rl = new VideoShowItem(mContext);
	            mHolder = new ViewHolder();
	            mHolder.head = rl.getHead();
	            mHolder.name = rl.getmTextView();
	            mHolder.size = rl.getmSize();
	            rl.setTag(mHolder);
	        }else{
	            mHolder = (ViewHolder) convertView.getTag();
	            rl = (VideoShowItem) convertView;
	        }
	        // recycled views must play the video of their current position
	        rl.setBtnOnclickListener(new BtnShowVideoListener(mList.getPosition(position).getPath()));
	       
	        mHolder.name.setText(mList.getPosition(position).getTitle());
	        // Converts bytes to megabytes rounded to two decimals: 3,000,000 bytes is 2.861 MB,
	        // times 100 rounds to 286, shown as 2.86M.
	        float Msize =  Math.round(mList.getPosition(position).getSize() / 1024.0f / 1024.0f * 100) / 100.0f;
	        mHolder.size.setText(Msize + "M");
	        mImageResizer.loadImage(mList.getPosition(position).getPath(), mHolder.head);
	        return rl;
	    }

	    @Override
	    public void onDataChanged() {
	        // Adapter changes must run on the UI thread, so the callback is posted there whatever
	        // thread the model calls from.
	        runOnUiThread(new Runnable(){
	            public void run(){
	                notifyDataSetChanged();
	            }
	        });
	    }
	}

	@Override
	public void editChange(boolean isEdit) {
		// Only children currently attached to the grid are toggled; each is a VideoShowItem made
		// by getView, which keeps the cast valid.
		for (int i = 0 ; i < mGv.getChildCount() ; i++){
			VideoShowItem item = (VideoShowItem)mGv.getChildAt(i);
			if (isEdit){
				item.showItemCb();
			} else {
				item.hideItemCb();
			}
		}
	}
}
