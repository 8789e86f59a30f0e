/*
 * Dialog fragment that lets the user enter a screen size. Reset requests a value through
 * PhoneModel and writes the result into the field. Confirm first checks that the input parses as a
 * float. It then gets width and height values from PicFitUtil, saves all three in preferences,
 * notifies the current app-store adapter, tells the host SettingActivity, and dismisses the
 * dialog. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.aldero.main.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldero.appstoresdk.AppStoreAdapterSession;
import com.aldero.main.view.activity.SettingActivity;
import com.aldero.store.R;
import com.calsanor.data.model.PhoneModel;
import com.calsanor.util.HttpUtils;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.ToastUtil;

public class EditScreenSizeDialog extends DialogFragment {

    public static final String TAG = EditScreenSizeDialog.class.getSimpleName();
    @Bind(R.id.measure_tv)
    TextView measureTv;
    @Bind(R.id.screen_width)
    EditText screenWidth;
    @Bind(R.id.external_storage_layout)
    RelativeLayout externalStorageLayout;
    @Bind(R.id.reset)
    TextView reset;
    @Bind(R.id.confirm)
    TextView confirm;
    private View view;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_set_screen_size, null);
        // Binding has to happen before any field is touched, because every annotated view is null
        // until this call.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is stored here and used later for toasts, for preferences, and for the
        // SettingActivity cast in confirm.
        mContext = (Activity) activity;
    }

    @OnClick(R.id.reset)
    public void reset() {
        PicFitUtil.getDefaultScreenDiagonal(mContext);
        PhoneModel.requestResetScreenSize(new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // The callback may arrive after onDestroyView has unbound the views; screenWidth
                // is then null and the result is dropped.
                if (screenWidth != null) {
                    screenWidth.setText(result);
                }
            }
        });
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // Empty or whitespace-only input shows the toast, and nothing is saved or dismissed.
        if (TextUtils.isEmpty(screenWidth.getText().toString().trim())) {
            ToastUtil.getInstance(mContext).makeText(R.string.notice_edit_size);
        } else {
            try {
                // This parse only validates the text. Float.valueOf ignores surrounding
                // whitespace, so the untrimmed text parsed below gives the same value.
                Float.valueOf(screenWidth.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtil.getInstance(mContext).makeText(R.string.notice_edit_size);
                return;
            }
            // Index 0 is saved as the width and index 1 as the height.
            float[] paramsBySize = PicFitUtil.getDisplayParamsBySize(Float.valueOf(screenWidth.getText().toString()));
            PreferenceUitl.getInstance(mContext).saveFloat("SCREEN_SIZE", Float.valueOf(screenWidth.getText().toString()));
            PreferenceUitl.getInstance(mContext).saveFloat("SCREEN_WIDTH", paramsBySize[0]);
            PreferenceUitl.getInstance(mContext).saveFloat("SCREEN_HEIGHT", paramsBySize[1]);
            //通知disk   barrelParam has changed!
            AppStoreAdapterSession.getDefaultSession().getCurrentAdapter().OnNewBarrelParamsSelected();
            LOG.lugaojun(screenWidth.getText().toString() + " : " + paramsBySize[0] + ":" + paramsBySize[1]);
                // If the host is not a SettingActivity, the cast throws and the stack trace is
                // printed, but the dialog still dismisses below.
                try{
                    SettingActivity act = (SettingActivity) mContext;
                    act.onDialogDone();
                }catch (Exception e){
                    e.printStackTrace();
                }
            // The dialog is dismissed only after a valid value has been saved and the
            // notifications have run.
            dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which lets the reset callback's null check detect a
        // destroyed view.
        ButterKnife.unbind(this);
    }
}
