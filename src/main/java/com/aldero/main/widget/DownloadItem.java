/*
 * Download row that inflates download_item into itself, shows a title, subtitle and progress bar,
 * and carries a hidden action menu. A tap on the row body toggles that menu between VISIBLE and
 * GONE, tracked in menuvisible, while a tap on the icon button is forwarded to the registered
 * OnBtnListener. The setters only change the inflated views and keep no state of their own.
 */
package com.aldero.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldero.store.R;

public class DownloadItem extends RelativeLayout implements View.OnClickListener {

    private TextView title;
    private TextView subtitle;
    private ProgressBar pb;
    private ImageView btn;
    private RelativeLayout downloaditem;
    private LinearLayout downloaditem_menu;
    /**
     * Starts false, so the first row tap shows the menu and the next hides it; it must mirror the
     * menu's real visibility.
     */
    private boolean menuvisible = false;

    public DownloadItem(Context context) {
        super(context);
        init();
    }

    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.download_item, this);
        pb = (ProgressBar) findViewById(R.id.pb);
        btn = (ImageView) findViewById(R.id.iv_btn);
        title = (TextView) findViewById(R.id.tv_title);
        subtitle = (TextView) findViewById(R.id.tv_subtitle);
        downloaditem = (RelativeLayout) findViewById(R.id.downloaditem);
        downloaditem_menu = (LinearLayout) findViewById(R.id.downloaditem_menu);
        btn.setOnClickListener(this);
        downloaditem.setOnClickListener(this);

    }


    /*
    * 设置图片
    * */
    public void setImageUrl(String url) {

    }

    /*
    * 设置下载进度
    * */
    public void setDownloadProgress(int progress, int max) {

        // Both values go straight to the bar; nothing here scales or checks them.
        if (pb != null) {
            pb.setProgress(progress);
            pb.setMax(max);
        }

    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * 设置副标题内容
     *
     * @param subtitle
     */
    public void setSubTitle(String subtitle) {
        this.subtitle.setText(subtitle);
    }

    private OnBtnListener btnListener;

    public void setBtnListener(OnBtnListener onBtnListener) {
        this.btnListener = onBtnListener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn:
                // No null check here, so setBtnListener must be called before the button can be
                // tapped.
                btnListener.onclick();
                break;
            case R.id.downloaditem:
                if (menuvisible) {
                    // GONE removes the menu from layout, so the row shrinks back to its base
                    // height.
                    downloaditem_menu.setVisibility(GONE);
                    menuvisible = false;
                } else {
                    downloaditem_menu.setVisibility(VISIBLE);
                    menuvisible = true;
                }
                break;

        }
    }

    public interface OnBtnListener {
        public void onclick();
    }

}
