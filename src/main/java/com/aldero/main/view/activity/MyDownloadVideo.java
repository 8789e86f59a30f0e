/*
 * Shows the video download list with device storage usage, and drives the list's edit mode through
 * EventBus. onCreate binds views, sets up the title bar, puts a VideoDownloadManagerListFragment
 * built with 38 into fg_video, and fills StorageView from external storage totals. The check,
 * delete and edit buttons each post a StateEvent tagged "video" that carries the current allEdit
 * and allCheck flags. The activity keeps no selection itself. Activity results are passed on to
 * the fragment.
 */
package com.aldero.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.fragment.VideoDownloadManagerListFragment;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.StorageView;
import com.aldero.mutils.StorageSizeUtil;
import com.aldero.store.R;
import com.calsanor.util.AdapterSessionUtils;

import org.greenrobot.eventbus.EventBus;

public class MyDownloadVideo extends BaseActivity {

    @Bind(R.id.download_dlo_titlebar)
    DloTitleBar downloadDloTitlebar;
    @Bind(R.id.fg_video)
    FrameLayout framelayout;
    @Bind(R.id.ll_edit)
    LinearLayout ll_edit;
    @Bind(R.id.btn_check)
    TextView btnCheck;
    @Bind(R.id.btn_delete)
    TextView btnDelete;
    @Bind(R.id.btn_edit)
    TextView btnEdit;
    @Bind(R.id.storageView)
    StorageView storageView;

    private VideoDownloadManagerListFragment videoManageFragment;
    /**
     * Sent unchanged with every event; nothing in this class changes it.
     */
    boolean allCheck = true;
    /**
     * Edit-mode flag, false at start; the edit button flips it before posting, so each EDIT event
     * carries the new mode.
     */
    boolean allEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download_video);
        // Binding must follow setContentView; initTitleView and initView both use the bound views.
        ButterKnife.bind(this);
        initTitleView();
        initView();
        AdapterSessionUtils.init(this);
    }

    private void initView() {
        videoManageFragment = VideoDownloadManagerListFragment.newInstance(38);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fg_video, videoManageFragment);
        transaction.commit();

        long mTotleSize = StorageSizeUtil.getExternalStorageSizeTotleSize(this, false);
        long mAvailableSize = StorageSizeUtil.getExternalStorageSizeAvailableSize(this, false);
        // Used space is total minus available; for example, a total of 1000 with 250 available
        // gives 750.
        long mUsedSize = (mTotleSize - mAvailableSize);
        // Multiplying by 100f makes the division floating point: 750 * 100 / 1000 = 75. With a
        // total of 0 the result is NaN, and the int cast turns that into 0.
        int percent = (int) (mUsedSize * 100f / mTotleSize);
        // Formatter.formatFileSize turns byte counts into readable units; each label puts the
        // resource prefix before the size.
        String availableStr = this.getString(R.string.storage_available) + Formatter.formatFileSize(this, mAvailableSize);
        String usedStr = this.getString(R.string.storage_already_used) + Formatter.formatFileSize(this, mUsedSize);
        String totalStr = Formatter.formatFileSize(this, mTotleSize);
        storageView.setUsedRate(percent);
        storageView.setLeftText(usedStr);
        storageView.setRightText(availableStr);
        storageView.setTotalText(totalStr);
        storageView.setRefresh();

    }

    private void initTitleView() {
        downloadDloTitlebar.setOnlyBackStyle();
        downloadDloTitlebar.setBackTitle(getResources().getString(R.string.my_video_cache));
        downloadDloTitlebar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDownloadVideo.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are delivered to the activity, so forwarding is how the fragment sees them;
        // initView set the fragment during onCreate, so it is non-null here.
        videoManageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btn_check, R.id.btn_delete, R.id.btn_edit})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_check:
                StateEvent stateCheck = new StateEvent();
                stateCheck.allEdit = allEdit;
                stateCheck.allCheck = allCheck;
                // Select-all only posts the request with the current flags; subscribers do the
                // selecting.
                stateCheck.state = State.ALLSELECT;
                stateCheck.changeModel = "video";
                EventBus.getDefault().post(stateCheck);
                break;
            case R.id.btn_delete:
                StateEvent stateDelete = new StateEvent();
                stateDelete.allEdit = allEdit;
                stateDelete.allCheck = allCheck;
                // Delete likewise only posts; what gets removed is up to subscribers.
                stateDelete.state = State.DELETE;
                stateDelete.changeModel = "video";
                EventBus.getDefault().post(stateDelete);
                break;
            case R.id.btn_edit:
                // Leaving edit mode hides select-all and delete and restores the edit label;
                // entering it shows them and relabels the button as cancel.
                if (allEdit) {
                    btnEdit.setText(getString(R.string.edit));
                    btnCheck.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                } else {
                    btnEdit.setText(getString(R.string.cancel));
                    btnCheck.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.VISIBLE);
                }
                allEdit = !allEdit;
                StateEvent stateEdit = new StateEvent();
                stateEdit.allEdit = allEdit;
                stateEdit.allCheck = allCheck;
                stateEdit.state = State.EDIT;
                stateEdit.changeModel = "video";
                EventBus.getDefault().post(stateEdit);
                break;
        }

    }

    /**
     * Event object posted through EventBus; subscribers read state, the two flags and changeModel,
     * which this class always sets to "video".
     */
    public static class StateEvent {
        public State state;
        public boolean allEdit;
        public boolean allCheck;
        public String changeModel;
    }

    /**
     * The three requests the buttons can post: EDIT from the edit button, ALLSELECT from check and
     * DELETE from delete.
     */
    public enum State {
        EDIT, ALLSELECT, DELETE
    }
}
