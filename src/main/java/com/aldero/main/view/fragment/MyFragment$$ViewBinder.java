/*
 * Looks up each of the fragment's eighteen bound views by resource id in the inflated source and
 * stores it on the matching field of the target, cast to that field's declared type. The target
 * fragment calls ButterKnife.bind, which routes to bind; ButterKnife.unbind routes to unbind,
 * which nulls the same eighteen fields. The ids, field names and types must match the @Bind
 * annotations in MyFragment.
 */
package com.aldero.main.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.aldero.store.R;

/**
 * The binder lives in the fragment's package, so it can assign btnGameManage, which is
 * package-private rather than public.
 */
public class MyFragment$$ViewBinder<T extends com.aldero.main.view.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls follows the same pattern. findRequiredView resolves the id in the source
   * view and fails with an exception if it is missing. The quoted field description is used in
   * that error message. castView then converts the view to the field's type, failing on a
   * mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding is all or nothing. If a layout lacks any id below, bind throws partway, and the
    // fields assigned before that point stay set.
    view = finder.findRequiredView(source, R.id.iv_account_logo, "field 'mIv_logo'");
    target.mIv_logo = finder.castView(view, R.id.iv_account_logo, "field 'mIv_logo'");
    view = finder.findRequiredView(source, R.id.layout_login_sign, "field 'll_login_sign'");
    target.ll_login_sign = finder.castView(view, R.id.layout_login_sign, "field 'll_login_sign'");
    view = finder.findRequiredView(source, R.id.layout_login_success, "field 'll_login_success'");
    target.ll_login_success = finder.castView(view, R.id.layout_login_success, "field 'll_login_success'");
    view = finder.findRequiredView(source, R.id.tv_phonenumber, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phonenumber, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_dcoin, "field 'tv_doin'");
    target.tv_doin = finder.castView(view, R.id.tv_dcoin, "field 'tv_doin'");
    view = finder.findRequiredView(source, R.id.menuitem_setting, "field 'setting'");
    target.setting = finder.castView(view, R.id.menuitem_setting, "field 'setting'");
    view = finder.findRequiredView(source, R.id.btn_mydownload_video, "field 'mydownload_video'");
    target.mydownload_video = finder.castView(view, R.id.btn_mydownload_video, "field 'mydownload_video'");
    view = finder.findRequiredView(source, R.id.btn_mydevice, "field 'btn_mydevice'");
    target.btn_mydevice = finder.castView(view, R.id.btn_mydevice, "field 'btn_mydevice'");
    view = finder.findRequiredView(source, R.id.tv_account_login, "field 'login'");
    target.login = finder.castView(view, R.id.tv_account_login, "field 'login'");
    view = finder.findRequiredView(source, R.id.tv_account_signup, "field 'reg'");
    target.reg = finder.castView(view, R.id.tv_account_signup, "field 'reg'");
    view = finder.findRequiredView(source, R.id.btn_localvideo, "field 'localvideo'");
    target.localvideo = finder.castView(view, R.id.btn_localvideo, "field 'localvideo'");
    view = finder.findRequiredView(source, R.id.menuitem_report, "field 'report'");
    target.report = finder.castView(view, R.id.menuitem_report, "field 'report'");
    view = finder.findRequiredView(source, R.id.menuitem_aboutus, "field 'aboutus'");
    target.aboutus = finder.castView(view, R.id.menuitem_aboutus, "field 'aboutus'");
    view = finder.findRequiredView(source, R.id.menuitem_checkupdate, "field 'checkupdate'");
    target.checkupdate = finder.castView(view, R.id.menuitem_checkupdate, "field 'checkupdate'");
    view = finder.findRequiredView(source, R.id.menuitem_charge, "field 'charge'");
    target.charge = finder.castView(view, R.id.menuitem_charge, "field 'charge'");
    view = finder.findRequiredView(source, R.id.menuitem_help, "field 'help'");
    target.help = finder.castView(view, R.id.menuitem_help, "field 'help'");
    view = finder.findRequiredView(source, R.id.rl_login, "field 'rl_login'");
    target.rl_login = finder.castView(view, R.id.rl_login, "field 'rl_login'");
    // The last binding targets btnGameManage, declared near the end of the fragment without
    // public. MyFragment.initListener uses it, so it must be bound before onViewCreated runs.
    view = finder.findRequiredView(source, R.id.btn_game_manage, "field 'btnGameManage'");
    target.btnGameManage = finder.castView(view, R.id.btn_game_manage, "field 'btnGameManage'");
  }

  /**
   * Clears every field bind assigned, in the same order, so the fragment no longer holds views
   * after unbinding. Any code touching these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.mIv_logo = null;
    target.ll_login_sign = null;
    target.ll_login_success = null;
    target.tv_phone = null;
    target.tv_doin = null;
    target.setting = null;
    target.mydownload_video = null;
    target.btn_mydevice = null;
    target.login = null;
    target.reg = null;
    target.localvideo = null;
    target.report = null;
    target.aboutus = null;
    target.checkupdate = null;
    target.charge = null;
    target.help = null;
    target.rl_login = null;
    target.btnGameManage = null;
  }
}
