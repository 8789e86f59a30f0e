/*
 * Shows a grid of selectable devices, loads the device list, and saves the device the user taps
 * before closing. init builds the list from a JSON file, preferring a language-specific copy on
 * external storage and falling back to the bundled asset. It then hands the list to the grid
 * adapter and DevicesModel. A tap saves the device, posts a DeviceChangeEvent, notifies the
 * current store adapter, marks that a device has been set, and returns result code 1. The selected
 * grid position survives activity recreation through the saved instance state.
 */
package com.aldero.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.appstoresdk.AppStoreAdapter;
import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.event.DeviceChangeEvent;
import com.aldero.main.view.adapter.DevidesGridAdapter;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.FixGridView;
import com.aldero.store.R;
import com.calsanor.Constants;
import com.calsanor.data.model.DevicesModel;
import com.calsanor.data.to.DeviceTo;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备选择界面
 */
public class DevicesActivity extends Activity {

    @Bind(R.id.titlebar)
    DloTitleBar titlebar;
    @Bind(R.id.my_equipment)
    TextView myEquipment;
    @Bind(R.id.glass_gridview)
    FixGridView glassGridview;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    private List<DeviceTo> mDevices;
    private DevicesModel devidesModel;
    private DevidesGridAdapter mDevicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        ButterKnife.bind(this);

        // init must run before the restore below because it is what creates mDevicesAdapter.
        init();

    /* UI状态恢复 */
        if (savedInstanceState != null) {
            // Reads the key written in onSaveInstanceState.
            int selectionPos = savedInstanceState.getInt("selectionPos");
            mDevicesAdapter.setSelection(selectionPos);
        }
    }

    private void init() {
        titlebar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlebar.setOnlyBackStyleWithAttr();

        // 优先读取SD卡中的设备数据，为空时读取assets
        String stringFromAssets = "";
        // Only English reads devices-en.txt; Chinese and every other language read devices.txt.
        if (Constants.appLanguage.equals(Constants.Chinese)) {
            stringFromAssets = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/devices.txt");
        } else if (Constants.appLanguage.equals(Constants.English)) {
            stringFromAssets = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/devices-en.txt");
        } else {
            stringFromAssets = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/devices.txt");
        }

        // An empty result from external storage means the same file name is read from the bundled
        // assets instead.
        if (stringFromAssets.equals("")) {
            if (Constants.appLanguage.equals(Constants.Chinese)) {
                stringFromAssets = FileUtil.readStringFromAssets("devices.txt", DevicesActivity.this);
            } else if (Constants.appLanguage.equals(Constants.English)) {
                stringFromAssets = FileUtil.readStringFromAssets("devices-en.txt", DevicesActivity.this);
            } else {
                stringFromAssets = FileUtil.readStringFromAssets("devices.txt", DevicesActivity.this);
            }
        }

        LOG.pwh("stringFromAssets:" + stringFromAssets);
        Gson gson = new Gson();
        mDevices = gson.fromJson(stringFromAssets, new TypeToken<List<DeviceTo>>() {
        }.getType());
        // Gson yields null for empty input, so an empty file leaves an empty grid rather than a
        // null list for the adapter and click handler.
        if (mDevices == null) {
            LOG.pwh("mDevices null");
            mDevices = new ArrayList<>();
        }
        mDevicesAdapter = new DevidesGridAdapter(this, mDevices);
        devidesModel = new DevicesModel(this, mDevicesAdapter);
        glassGridview.setAdapter(mDevicesAdapter);
        devidesModel.getDevicesData();

        glassGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDevicesAdapter.setSelection(position);
                mDevicesAdapter.notifyDataSetChanged();
                DeviceTo slection = mDevices.get(position);
                myEquipment.setText(slection.getName().getValue());

                // The device to save is looked up from the adapter's selection that was just set.
                // The save, event, result and finish steps run only when that entry is non-null.
                DeviceTo deviceTo = mDevices.get(mDevicesAdapter.getSlectionPostion());
                if (deviceTo != null) {
                    devidesModel.saveDevice(deviceTo);
                    EventBus.getDefault().post(new DeviceChangeEvent());

                    AppStoreAdapterSession session = AppStoreAdapterSession.getDefaultSession();
                    AppStoreAdapter adapter = session.getCurrentAdapter();
                    if (adapter != null) {
                        adapter.OnNewBarrelParamsSelected();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("IsFrist", false);
                    setResult(1, intent);
                    // The haveSetDevice flag stored here is what DvrMainUnityActivity reads before
                    // it plays a file opened by URI.
                    PreferenceUitl.getInstance(DevicesActivity.this).saveBoolean("haveSetDevice", true);
                    finish();
                }
            }
        });
        // When the store adapter is locked, the saved device is deleted and a notice replaces the
        // name. Otherwise, the previously saved device's name is shown if it has one.
        boolean locked = AppStoreAdapterSession.getDefaultSession().IsAdapterLocked();
        if (locked) {
            myEquipment.setText(R.string.notice__h1);
            devidesModel.deleteDevice();
            ToastUtil.getInstance(DevicesActivity.this).makeText(R.string.notice_connect_h1);
        } else {
            DeviceTo device = DevicesModel.loadDevice(getApplicationContext());
            if (device.getName() != null) {
                myEquipment.setText(device.getName().getValue());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the adapter's current selection so onCreate can reapply it after recreation.
        outState.putInt("selectionPos", mDevicesAdapter.getSlectionPostion());
    }
}
