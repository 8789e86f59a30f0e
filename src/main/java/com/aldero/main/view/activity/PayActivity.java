/*
 * Shows the pay center screen. onCreate removes the window title, inflates the layout and binds
 * the title bar, which is then set to back-only style with the pay center title.
 */
package com.aldero.main.view.activity;

import android.os.Bundle;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;

/**支付中心界面
 */
public class PayActivity extends BaseActivity {

    @Bind(R.id.titlebar)
    public DloTitleBar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be removed before setContentView inflates the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_pay_detail);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        titlebar.setOnlyBackStyle();
        titlebar.setBackTitle(getResources().getString(R.string.pay_center));
    }

    /**
     * Called from onCreate but registers no listeners.
     */
    private void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
