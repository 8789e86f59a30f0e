/*
 * Binds the seven views MyDownloadVideo declares from their layout ids; findRequiredView throws
 * when an id is missing, and the quoted text names the field and method in that error. The check,
 * delete and edit buttons also get click listeners, and all three call the same target.onClick,
 * which tells them apart by view id. unbind sets every bound field back to null but leaves the
 * click listeners on the views.
 */
package com.aldero.main.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.StorageView;
import com.aldero.store.R;

public class MyDownloadVideo$$ViewBinder<T extends MyDownloadVideo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.download_dlo_titlebar, "field 'downloadDloTitlebar'");
    target.downloadDloTitlebar = finder.castView(view, R.id.download_dlo_titlebar, "field 'downloadDloTitlebar'");
    view = finder.findRequiredView(source, R.id.fg_video, "field 'framelayout'");
    target.framelayout = finder.castView(view, R.id.fg_video, "field 'framelayout'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'll_edit'");
    target.ll_edit = finder.castView(view, R.id.ll_edit, "field 'll_edit'");
    view = finder.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onClick'");
    target.btnCheck = finder.castView(view, R.id.btn_check, "field 'btnCheck'");
    // DebouncingOnClickListener drops a click that comes before the main thread has re-enabled
    // clicks after the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Shares onClick with the check button; the switch on the view id sends it to the delete
    // branch.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same handler again; the edit branch toggles edit mode before posting its event.
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onClick'");
    target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.storageView, "field 'storageView'");
    target.storageView = finder.castView(view, R.id.storageView, "field 'storageView'");
  }

  @Override public void unbind(T target) {
    target.downloadDloTitlebar = null;
    target.framelayout = null;
    target.ll_edit = null;
    target.btnCheck = null;
    target.btnDelete = null;
    target.btnEdit = null;
    target.storageView = null;
  }
}
