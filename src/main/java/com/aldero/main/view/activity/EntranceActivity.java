/*
 * Shows the launch splash animation, then routes either to the main screen or to the welcome flow.
 * onCreate warns when there is no network, loads the account and sends start-up requests. initView
 * plays the animation and checks whether the com.aldero.dataprovider package is installed; if it
 * is not, Mloader.apk is copied from assets to the download directory on a worker thread. When the
 * animation ends, a delayed message reaches handleMessage, which calls next(). onResume applies
 * the same routing test early, so only the main-screen route waits for the animation.
 */
package com.aldero.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.common.WeakRefHander;
import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.store.R;
import com.calsanor.data.model.AccountUtil;
import com.calsanor.data.model.PhoneModel;
import com.calsanor.softcontrol.download.WorkThreadPool;
import com.calsanor.softcontrol.util.FileUtil;
import com.calsanor.util.LOG;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.ToastUtil;
import com.alsabex.callbacks.DloAppHelper;

public class EntranceActivity extends BaseActivity implements Handler.Callback {

    private static final int HANDLER_MESSAGE_ANIMATION = 0;
    private static final int HANDLER_MESSAGE_NEXT_ACTIVITY = 1;
    @Bind(R.id.entrance_image)
    ImageView entranceImage;

    Animation entrance;
    private boolean exist = false;
    private WeakRefHander mWeakRefHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrance_image);
        ButterKnife.bind(this);

        boolean available = DloAppHelper.get().hasConnectedNetwork();
        if (available) {
            LOG.pwh("has network");
        } else {
            LOG.pwh("no network");
            ToastUtil.getInstance(this).makeText(R.string.no_net);
        }
        initView();

        //app 启动初始化帐号
        AccountUtil.loadAccount(getApplicationContext());

        // isFirstStart defaults to true, so the initial settings request is also sent when the
        // preference was never written.
        boolean isFirstStart = PreferenceUitl.getInstance(this).getBoolean("isFirstStart", true);
        if (isFirstStart) {
            PhoneModel.requestInitSetting();
        }
        PhoneModel.requestIsSupportHone();
    }


    private void initView() {
        mWeakRefHandler = new WeakRefHander(this);
        entrance = AnimationUtils.loadAnimation(this,
                R.anim.entrance);
        entrance.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Passes the next-activity code with a delay value of 500; the message is handled
                // in handleMessage.
                mWeakRefHandler.start(HANDLER_MESSAGE_NEXT_ACTIVITY, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        playAnimator1();
        // exist is set here, before onResume runs, and both routing tests depend on it.
        exist = FileUtil.ifApkInstalled(this, "com.aldero.dataprovider");
        LOG.lugaojun("Mloader是否存在：" + exist);
        if (!exist) {
            WorkThreadPool.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    com.calsanor.util.FileUtil.copyAssestToSdCard(getApplicationContext(),
                            "Mloader.apk", com.calsanor.util.FileUtil.getDownloadedDir().getAbsolutePath(),
                            "Mloader.apk");
                }
            });
        }

    }

    private void settingBackground() {
        entranceImage.setImageResource(R.drawable.home_background);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == HANDLER_MESSAGE_ANIMATION) {
            playAnimator1();

        } else if (msg.what == HANDLER_MESSAGE_NEXT_ACTIVITY && !isFinishing()) {
            next();

        }
        return true;
    }

    /**
     * 开始动画
     */
    private void playAnimator1() {
        if (entrance != null)
            entranceImage.startAnimation(entrance);
    }

    /**
     * 跳转
     */
    private void next() {
        // Example: with the package installed and firstOpenApk stored as false, FrontMainActivity
        // opens. If the package is missing, or firstOpenApk is true or unset, WelcomeActivity
        // opens with the exist flag.
        if (exist && !PreferenceUitl.getInstance(this).getBoolean("firstOpenApk", true)) {
            //显示我的主界面
            Intent intent = new Intent(this, FrontMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.scroll_in, R.anim.scroll_out);
            finish();
        } else {
            Intent intent = new Intent(EntranceActivity.this, WelcomeActivity.class);
            intent.putExtra("exist", exist);
            startActivity(intent);
            overridePendingTransition(R.anim.scroll_in, R.anim.scroll_out);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.pwh("mLoader exist:" + exist);
        LOG.pwh("firstopen apk:" + PreferenceUitl.getInstance(this).getBoolean("firstOpenApk", true));
        // Runs before the animation ends, so on the welcome route the splash is cut short, and the
        // animation's later message finds the activity already finishing.
        if (!exist || PreferenceUitl.getInstance(this).getBoolean("firstOpenApk", true)) {
            Intent intent = new Intent(EntranceActivity.this, WelcomeActivity.class);
            intent.putExtra("exist", exist);
            startActivity(intent);
            overridePendingTransition(R.anim.scroll_in, R.anim.scroll_out);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
