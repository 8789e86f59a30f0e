/*
 * Binds the nine contact views of AboutUs by id: three social links, two language blocks and four
 * menu rows. bind finds each view in the source, casts it to the declared field type and stores it
 * on the target. unbind sets the same nine fields back to null.
 */
package com.aldero.main.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.aldero.main.widget.ContactMenuItem;
import com.aldero.store.R;

public class AboutUs$$ViewBinder<T extends AboutUs> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; only the cast result is kept on the target.
    View view;
    // findRequiredView throws if the id is not in the layout, and the quoted field name appears in
    // that error.
    view = finder.findRequiredView(source, R.id.menuitem_official, "field 'menuitem_official'");
    // castView casts to the field's declared type, so a layout view of another class fails here at
    // bind time rather than at first use.
    target.menuitem_official = finder.castView(view, R.id.menuitem_official, "field 'menuitem_official'");
    view = finder.findRequiredView(source, R.id.menuitem_weibo, "field 'menuitem_weibo'");
    target.menuitem_weibo = finder.castView(view, R.id.menuitem_weibo, "field 'menuitem_weibo'");
    view = finder.findRequiredView(source, R.id.menuitem_bbs, "field 'menuitem_bbs'");
    target.menuitem_bbs = finder.castView(view, R.id.menuitem_bbs, "field 'menuitem_bbs'");
    view = finder.findRequiredView(source, R.id.way_Chinese, "field 'way_Chinese'");
    target.way_Chinese = finder.castView(view, R.id.way_Chinese, "field 'way_Chinese'");
    view = finder.findRequiredView(source, R.id.way_English, "field 'way_English'");
    target.way_English = finder.castView(view, R.id.way_English, "field 'way_English'");
    view = finder.findRequiredView(source, R.id.iv_facebook, "field 'iv_facebook'");
    target.iv_facebook = finder.castView(view, R.id.iv_facebook, "field 'iv_facebook'");
    view = finder.findRequiredView(source, R.id.iv_twitter, "field 'iv_twitter'");
    target.iv_twitter = finder.castView(view, R.id.iv_twitter, "field 'iv_twitter'");
    view = finder.findRequiredView(source, R.id.menuitem_wechat, "field 'menuitem_wechat'");
    target.menuitem_wechat = finder.castView(view, R.id.menuitem_wechat, "field 'menuitem_wechat'");
    view = finder.findRequiredView(source, R.id.menuitem_qq, "field 'menuitem_qq'");
    target.menuitem_qq = finder.castView(view, R.id.menuitem_qq, "field 'menuitem_qq'");
  }

  /**
   * Clears every field that bind set, so the activity stops holding the views; bind and unbind
   * must always list the same fields.
   */
  @Override public void unbind(T target) {
    target.menuitem_official = null;
    target.menuitem_weibo = null;
    target.menuitem_bbs = null;
    target.way_Chinese = null;
    target.way_English = null;
    target.iv_facebook = null;
    target.iv_twitter = null;
    target.menuitem_wechat = null;
    target.menuitem_qq = null;
  }
}
