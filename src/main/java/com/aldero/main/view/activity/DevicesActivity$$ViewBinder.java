/*
 * Wires the four annotated view fields of DevicesActivity to the views in its inflated layout, and
 * clears them again on unbind. bind looks up each id as a required view and casts it to the
 * field's declared type. The description string names the field in any error the finder reports.
 */
package com.aldero.main.view.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.main.widget.FixGridView;
import com.aldero.store.R;

public class DevicesActivity$$ViewBinder<T extends DevicesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        target.titlebar = (DloTitleBar) finder.castView(view, R.id.titlebar, "field 'titlebar'");
        view = (View) finder.findRequiredView(source, R.id.my_equipment, "field 'myEquipment'");
        target.myEquipment = (TextView) finder.castView(view, R.id.my_equipment, "field 'myEquipment'");
        view = (View) finder.findRequiredView(source, R.id.glass_gridview, "field 'glassGridview'");
        target.glassGridview = (FixGridView) finder.castView(view, R.id.glass_gridview, "field 'glassGridview'");
        view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    }

    /**
     * Nulls each field set in bind, so the activity no longer holds references to its views.
     */
    @Override
    public void unbind(T target) {
        target.titlebar = null;
        target.myEquipment = null;
        target.glassGridview = null;
        target.scrollView = null;
    }
}
