/*
 * Sizes itself as a full-width list row, inflates dlo_download_manage_listitem, and lets
 * ButterKnife fill the annotated fields through DownloadedItem$$ViewBinder; the getters and
 * setters then read and write those views directly. Screen density comes from the
 * ComponentRelativeLayout constructor, which runs before init.
 */
package com.aldero.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldero.store.R;

/**
 * List row for one download. Both constructors inflate and bind views.
 */
@SuppressLint("InflateParams")
public class DownloadedItem extends ComponentRelativeLayout {

    /*********** 下载状态  **********/
    public static final int DOWNLOAD_STATUS_PAUSE = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOADED = 2;
    /*********** 下载状态  **********/
    private Context mContext;

    /**
     * Fields stay package-private because the binder in the same package assigns them directly;
     * binding fails if any of these ids is missing from the layout.
     */
    @Bind(R.id.dlo_download_manage_listitem_name_tv)
    TextView itemName;
    @Bind(R.id.dlo_download_manage_listitem_setupnumber_tv)
    TextView itemDesc;
    @Bind(R.id.dlo_download_manage_listitem_icon_iv)
    ImageView itemIcon;
    @Bind(R.id.dlo_download_manage_listitem_progressbar)
    ProgressBar itemPregress;
    @Bind(R.id.dlo_download_manage_listitem_button)
    Button itemManage;

    public DownloadedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Saved before init, which uses it to get the LayoutInflater.
        this.mContext = context;
        init();
    }

    public DownloadedItem(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {

        // -1 is MATCH_PARENT; the height is 100 dp in pixels, e.g. 200 px at density 2.0.
        setLayoutParams(new AbsListView.LayoutParams(-1, (int) (100 * density)));

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dlo_download_manage_listitem, null);
        addView(view);

        // Must follow inflation and addView so the ids resolve within the row's view.
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.dlo_download_manage_listitem_button)
    void pause(Button btn) {

    }

    public String getName() {
        // Returns the text currently shown, not a stored model value.
        return itemName.getText().toString();
    }

    public void setName(String name) {
        itemName.setText(name);
    }

    public String getDesc() {
        return itemDesc.getText().toString();
    }

    public void setDesc(String desc) {
        itemDesc.setText(desc);
    }

    public Drawable getIcon() {
        return itemIcon.getDrawable();
    }

    public void setIcon(Drawable icon) {
        itemIcon.setImageDrawable(icon);
    }

    /**
     * Hands out the bar itself, so callers can also change its max.
     */
    public ProgressBar getPregress() {
        return itemPregress;
    }

    public void setPregress(int pregress) {
        itemPregress.setProgress(pregress);
    }

    public String getManageStatus() {
        return itemManage.getText().toString();
    }

    public void setItemManage(String status) {
        itemManage.setText(status);
    }
}
