/*
 * Shows the device list as a grid with one selected entry. DevicesModel delivers a new list
 * through onDevicesResult, which replaces the list, picks the selection in initSelect and redraws.
 * onBindViewHolder marks only the row at slectionPostion as selected.
 */
package com.aldero.main.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.event.DeviceChangeEvent;
import com.aldero.store.R;
import com.calsanor.data.model.DevicesModel;
import com.calsanor.data.to.DeviceTo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DevidesGridAdapter extends CommonBaseAdapter<DevidesGridAdapter.DevicesViewHolder, DeviceTo> implements DevicesModel.IDeviceHttpResult {
    /**
     * -1 means no row is selected, since no bound position equals it.
     */
    private int slectionPostion = -1;

    public DevidesGridAdapter(Context context, List<DeviceTo> list) {
        super(context, list);
    }

    public void setSelection(int position) {
        slectionPostion = position;
    }

    public int getSlectionPostion() {
        return slectionPostion;
    }

    @Override
    public DevicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.adapter_equipment, parent);

        return new DevicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DevicesViewHolder holder, int position) {
        DeviceTo s = mList.get(position);
        ((DevicesViewHolder) holder).name.setText(s.getName().getValue());
        // Each bind sets the selected state either way, so a reused view never keeps an earlier
        // row's state.
        if (slectionPostion == position) {
            ((DevicesViewHolder) holder).nameLayout.setSelected(true);
        } else {
            ((DevicesViewHolder) holder).nameLayout.setSelected(false);
        }
    }

    @Override
    public void onDevicesResult(List<DeviceTo> list) {
        // The list is replaced in place and the selection is chosen before notifyDataSetChanged,
        // so the redraw already shows it.
        mList.clear();

        mList.addAll(list);
        initSelect();
        notifyDataSetChanged();
    }

    private void initSelect() {
        // The device from DevicesModel.loadDevice is read before any change below, so its name is
        // the one from before a locked switch.
        DeviceTo deviceTo = DevicesModel.loadDevice(mContext);
        DeviceTo.NameBean name = deviceTo.getName();
        //如果资源库已经锁定，需要切换到指定眼镜并保存
        boolean locked = AppStoreAdapterSession.getDefaultSession().IsAdapterLocked();
        // When the session reports the adapter locked, the first row whose name equals the
        // notice__h1 string is saved, announced with a DeviceChangeEvent and selected, and the
        // saved-name match is skipped.
        if (locked) {

            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getName().getValue().equals(mContext.getString(R.string.notice__h1))) {
                    DevicesModel.saveDevice(mContext, mList.get(i));
                    EventBus.getDefault().post(new DeviceChangeEvent());
                    setSelection(i);
                    return;
                }
            }
        }
        // Otherwise the first row with the loaded device's name is selected; with no match
        // slectionPostion keeps its previous value.
        if (name != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getName().getValue().equals(name.getValue())) {
                    setSelection(i);
                    return;
                }
            }
        }
    }

    static public class DevicesViewHolder extends ViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.name_layout)
        LinearLayout nameLayout;

        public DevicesViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
