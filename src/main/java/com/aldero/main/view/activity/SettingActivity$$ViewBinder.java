/*
 * Binds the seven view fields of SettingActivity (title bar, three switches, logout button,
 * screen-size row and its text) by layout id and clears them on unbind. Each lookup is required
 * and cast to the field's type, with the quoted field name used only in error messages.
 */
package com.aldero.main.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
    target.titlebar = finder.castView(view, R.id.titlebar, "field 'titlebar'");
    view = finder.findRequiredView(source, R.id.switchbt_wifi, "field 'switchbtWifi'");
    target.switchbtWifi = finder.castView(view, R.id.switchbt_wifi, "field 'switchbtWifi'");
    view = finder.findRequiredView(source, R.id.switchbt_play, "field 'switchbtPlay'");
    target.switchbtPlay = finder.castView(view, R.id.switchbt_play, "field 'switchbtPlay'");
    // The id and the field share the spelling downlaod, so renaming one means renaming the other.
    view = finder.findRequiredView(source, R.id.switchbt_downlaod, "field 'switchbtDownlaod'");
    target.switchbtDownlaod = finder.castView(view, R.id.switchbt_downlaod, "field 'switchbtDownlaod'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    view = finder.findRequiredView(source, R.id.ll_screen_size, "field 'llScreenSize'");
    target.llScreenSize = finder.castView(view, R.id.ll_screen_size, "field 'llScreenSize'");
    // The id tv_screen_size is bound to the field tv_size_desc, so error messages show the field
    // name.
    view = finder.findRequiredView(source, R.id.tv_screen_size, "field 'tv_size_desc'");
    target.tv_size_desc = finder.castView(view, R.id.tv_screen_size, "field 'tv_size_desc'");
  }

  /**
   * Sets to null all seven fields assigned in bind; SettingActivity calls this through
   * ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.titlebar = null;
    target.switchbtWifi = null;
    target.switchbtPlay = null;
    target.switchbtDownlaod = null;
    target.btnLogout = null;
    target.llScreenSize = null;
    target.tv_size_desc = null;
  }
}
