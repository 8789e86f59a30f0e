/*
 * ButterKnife binder for DownloadedItem: bind looks up each required view by id in the source
 * view, casts it to the field's type and stores it in the item's package-private fields; the
 * manage button also gets a click listener that calls pause. unbind clears the same five fields so
 * the item no longer holds the views.
 */
package com.aldero.main.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldero.store.R;

public class DownloadedItem$$ViewBinder<T extends DownloadedItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not found in the
    // source, so the layout must contain every id.
    view = finder.findRequiredView(source, R.id.dlo_download_manage_listitem_name_tv, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.dlo_download_manage_listitem_name_tv, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.dlo_download_manage_listitem_setupnumber_tv, "field 'itemDesc'");
    target.itemDesc = finder.castView(view, R.id.dlo_download_manage_listitem_setupnumber_tv, "field 'itemDesc'");
    view = finder.findRequiredView(source, R.id.dlo_download_manage_listitem_icon_iv, "field 'itemIcon'");
    target.itemIcon = finder.castView(view, R.id.dlo_download_manage_listitem_icon_iv, "field 'itemIcon'");
    view = finder.findRequiredView(source, R.id.dlo_download_manage_listitem_progressbar, "field 'itemPregress'");
    target.itemPregress = finder.castView(view, R.id.dlo_download_manage_listitem_progressbar, "field 'itemPregress'");
    view = finder.findRequiredView(source, R.id.dlo_download_manage_listitem_button, "field 'itemManage' and method 'pause'");
    target.itemManage = finder.castView(view, R.id.dlo_download_manage_listitem_button, "field 'itemManage'");
    // DebouncingOnClickListener drops repeat taps that arrive before it re-enables, and castParam
    // turns the clicked View into pause's Button parameter.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.pause(finder.castParam(view, "doClick", 0, "pause", 0));
        }
      });
  }

  @Override public void unbind(T target) {
    target.itemName = null;
    target.itemDesc = null;
    target.itemIcon = null;
    target.itemPregress = null;
    target.itemManage = null;
  }
}
