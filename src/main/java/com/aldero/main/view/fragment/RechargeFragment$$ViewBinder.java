/*
 * Fills the view fields of a RechargeFragment from its inflated layout and clears them again. bind
 * looks up each required view by id, casts it to the field's type and stores it straight into the
 * fragment's fields. unbind sets the same ten fields to null. ButterKnife.bind and
 * ButterKnife.unbind on the fragment drive these two calls, so bind needs the layout to exist
 * already and unbind belongs to view teardown.
 */
package com.aldero.main.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.main.widget.RechargeEditText;
import com.aldero.store.R;

/**
 * ButterKnife ViewBinder
 */
public class RechargeFragment$$ViewBinder<T extends RechargeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws IllegalStateException if the id is missing from the layout.
        // castView throws one if the view is not of the field's type. The quoted field text is
        // used in those messages.
        View rgView = (View) finder.findRequiredView(source, R.id.rg_amount, "field 'mRg'");
        target.mRg = (RadioGroup) finder.castView(rgView, R.id.rg_amount, "field 'mRg'");
        // 100
        View rb100View = (View) finder.findRequiredView(source, R.id.rb_amount_100, "field 'mRb_100'");
        target.mRb_100 = (RadioButton) finder.castView(rb100View, R.id.rb_amount_100, "field 'mRb_100'");
        // The field mRb_200 is filled from the view with id rb_amout_300. Any rename must keep
        // this pair matching the @Bind on the field.
        View rb200View = (View) finder.findRequiredView(source, R.id.rb_amout_300, "field 'mRb_200'");
        target.mRb_200 = (RadioButton) finder.castView(rb200View, R.id.rb_amout_300, "field 'mRb_200'");
        // 500
        View rb500View = (View) finder.findRequiredView(source, R.id.rb_amount_500, "field 'mRb_500'");
        target.mRb_500 = (RadioButton) finder.castView(rb500View, R.id.rb_amount_500, "field 'mRb_500'");
        // 手机号码
        View phoneNumView = (View) finder.findRequiredView(source, R.id.tv_phone_num, "field 'phoneNumber'");
        target.phoneNumber = (TextView) finder.castView(phoneNumView, R.id.tv_phone_num, "field 'phoneNumber'");
        // 余额
        View balanceView = (View) finder.findRequiredView(source, R.id.tv_amount, "field 'balance'");
        target.balance = (TextView) finder.castView(balanceView, R.id.tv_amount, "field 'balance'");
        // 微信充值
        View wechatPayView = (View) finder.findRequiredView(source, R.id.btn_wexin_recharge, "field 'btn_wechat_pay'");
        target.btn_wechat_pay = (Button) finder.castView(wechatPayView, R.id.btn_wexin_recharge
                , "field 'btn_wechat_pay'");
        // 支付宝充值
        View alipayView = (View) finder.findRequiredView(source, R.id.btn_alipay_recharge, "field 'btn_alipay'");
        target.btn_alipay = (Button) finder.castView(alipayView, R.id.btn_alipay_recharge, "field 'btn_alipay'");
        // 充值金额
        View rechargeAmountView = (View) finder.findRequiredView(source, R.id.rv_recharge_amount, "field 'rv_recharge_amount'");
        target.rv_recharge_amount = (TextView) finder.castView(rechargeAmountView, R.id.rv_recharge_amount, "field 'rv_recharge_amount'");
        // 编辑Edit
        View editNeedAmountView = (View) finder.findRequiredView(source, R.id.edit_need_amount, "field 'edit_need_amount'");
        target.edit_need_amount = (RechargeEditText) finder.castView(editNeedAmountView, R.id.edit_need_amount, "field 'edit_need_amount'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the fragment's references to the destroyed view
        // hierarchy. The fields must not be read again until bind runs.
        target.mRg = null;
        target.mRb_100 = null;
        target.mRb_200 = null;
        target.mRb_500 = null;
        target.phoneNumber = null;
        target.balance = null;
        target.btn_wechat_pay = null;
        target.btn_alipay = null;
        target.rv_recharge_amount = null;
        target.edit_need_amount = null;
    }
}
