/*
 * Shows a title-less dialog with a transparent window background that displays the device name
 * passed in and offers two actions: entering VR, which only shows a short toast and closes the
 * dialog, or opening the device settings screen. The constructor must request the no-title feature
 * before setting the content view, because Android rejects window features requested after content
 * is set. The static helper builds the dialog and shows it in one call.
 */
package com.aldero.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.aldero.main.view.activity.DevicesActivity;
import com.aldero.store.R;

public class EnterVRDialog extends Dialog implements View.OnClickListener {


    public EnterVRDialog(Context context,String currunDevices) {
        super(context);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_enter_vr);
        TextView tv_devices = (TextView) findViewById(R.id.tv_dialog_currun_devices);
        TextView tv_setting = (TextView) findViewById(R.id.tv_dialog_setting);
        TextView tv_enter = (TextView) findViewById(R.id.tv_enter_vr);
        // A null name shows as empty text.
        tv_devices.setText(currunDevices);
        tv_setting.setOnClickListener(this);
        tv_enter.setOnClickListener(this);
    }

    public static void showEnterVRDialog(Context context,String currunDevices){
        EnterVRDialog dialog = new EnterVRDialog(context,currunDevices);
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_enter_vr:
                // Choosing VR launches nothing; the toast text comes from a string resource and
                // the dialog then closes.
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.tab_type_enteru3d),Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.tv_dialog_setting:
                // The settings screen is started from the dialog's own context, and the dialog is
                // then dismissed.
                getContext().startActivity(new Intent(getContext(),DevicesActivity.class));
                dismiss();
                break;
        }
    }
}
