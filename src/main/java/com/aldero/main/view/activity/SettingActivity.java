/*
 * Global settings screen. It shows logout only when the user is logged in, keeps three switches
 * stored as boolean preferences, and opens EditScreenSizeDialog from the screen-size row. init
 * runs once from onCreate after ButterKnife.bind. onResume and onDialogDone redraw the screen-size
 * text from the stored SCREEN_SIZE value, which falls back to the measured screen diagonal.
 * onDestroy unbinds the views.
 */
package com.aldero.main.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.dialog.EditScreenSizeDialog;
import com.aldero.store.R;
import com.calsanor.data.model.AccountUtil;
import com.calsanor.data.model.PhoneModel;
import com.calsanor.util.PicFitUtil;
import com.calsanor.util.PreferenceUitl;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 全局设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.titlebar)
    DloTitleBar titlebar;
    @Bind(R.id.switchbt_wifi)
    SwitchButton switchbtWifi;
    @Bind(R.id.switchbt_play)
    SwitchButton switchbtPlay;
    @Bind(R.id.switchbt_downlaod)
    SwitchButton switchbtDownlaod;
    @Bind(R.id.btn_logout)
    TextView btnLogout;
    @Bind(R.id.ll_screen_size)
    RelativeLayout llScreenSize;
    @Bind(R.id.tv_screen_size)
    TextView tv_size_desc;
    private String size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        // Looks up the same view the btnLogout field is bound to. INVISIBLE keeps its space in the
        // layout, unlike GONE.
        TextView logout = (TextView) findViewById(R.id.btn_logout);
        if (AccountUtil.isLogin(this)) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.INVISIBLE);
        }
        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the account out and closes the settings screen.
                AccountUtil.loginOut(SettingActivity.this);
                SettingActivity.this.finish();
            }
        });

        // Saved values are restored before any listener is attached, so restoring them does not
        // fire a listener and save them again. The two HD switches default to
        // PhoneModel.isCanPlayHD() when no value is stored.
        switchbtWifi.setCheckedImmediately(PreferenceUitl.getInstance(this).getBoolean("allowNotInWifi", false));
        switchbtPlay.setCheckedImmediately(PreferenceUitl.getInstance(this).getBoolean("playHD", PhoneModel.isCanPlayHD()));
        switchbtDownlaod.setCheckedImmediately(PreferenceUitl.getInstance(this).getBoolean("downloadHD", PhoneModel.isCanPlayHD()));
        switchbtWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUitl.getInstance(SettingActivity.this).saveBoolean("allowNotInWifi", true);
                } else {
                    PreferenceUitl.getInstance(SettingActivity.this).saveBoolean("allowNotInWifi", false);
                }
            }
        });
        switchbtPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The warning shows only when isSupport is stored as 0. An absent key reads as
                    // -1 and shows nothing, and in both cases playHD is still saved as true.
                    if (PreferenceUitl.getInstance(SettingActivity.this).getInt("isSupport", -1) == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_support_4k), Toast.LENGTH_LONG).show();
                    }
                    PreferenceUitl.getInstance(SettingActivity.this).saveBoolean("playHD", true);
                } else {
                    PreferenceUitl.getInstance(SettingActivity.this).saveBoolean("playHD", false);
                }
            }
        });
        switchbtDownlaod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same check as for play: a stored isSupport of 0 shows the warning, but
                    // downloadHD is saved as true anyway.
                    if (PreferenceUitl.getInstance(SettingActivity.this).getInt("isSupport", -1) == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_support_4k), Toast.LENGTH_LONG).show();
                    }
                    PreferenceUitl.getInstance(SettingActivity.this).saveBoolean("downloadHD", true);
                } else {
                    PreferenceUitl.getInstance(SettingActivity.this).saveBoolean("downloadHD", false);
                }
            }
        });
        titlebar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titlebar.setOnlyBackStyleWithAttr();
        // This row is the only view registered with the activity's own onClick.
        llScreenSize.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setScreenSizeDesc();
    }

    /**
     * Builds text such as "5.5 in" when the stored float is 5.5; if nothing is stored, the
     * measured diagonal is shown instead.
     */
    private void setScreenSizeDesc() {
        float displaySize = PicFitUtil.getDefaultScreenDiagonal(this);
        String tv_size = PreferenceUitl.getInstance(this).getFloat("SCREEN_SIZE", displaySize) + " in";
        tv_size_desc.setText(tv_size);
    }


    /**
     * Public hook that re-reads the stored size so the text reflects a new value without waiting
     * for onResume.
     */
    public void onDialogDone() {
        setScreenSizeDesc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Only ll_screen_size is handled; a click from any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_screen_size:
                EditScreenSizeDialog sizeDialog = new EditScreenSizeDialog();
                sizeDialog.show(getSupportFragmentManager(), EditScreenSizeDialog.TAG);
                break;
        }
    }
}
