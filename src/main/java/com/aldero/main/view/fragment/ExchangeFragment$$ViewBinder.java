/*
 * Looks up five views in the inflated layout by id and stores them in the fragment's
 * package-visible fields, then sets those fields back to null on unbind. Each lookup calls
 * findRequiredView, which fails with the quoted field description if the id is absent, and then
 * castView, which casts to the field's declared type.
 */
package com.aldero.main.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldero.store.R;

public class ExchangeFragment$$ViewBinder<T extends ExchangeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The one view variable is reused for all five lookups. The ids edit_phone_num and
        // edit_amount go into TextView fields.
        view = (View) finder.findRequiredView(source, R.id.edit_phone_num, "field 'tv_phoneNum'");
        target.tv_phoneNum = (TextView) finder.castView(view, R.id.edit_phone_num, "field 'tv_phoneNum'");
        view = (View) finder.findRequiredView(source, R.id.edit_amount, "field 'tv_balance'");
        target.tv_balance = (TextView) finder.castView(view, R.id.edit_amount, "field 'tv_balance'");
        view = (View) finder.findRequiredView(source, R.id.edit_input_code, "field 'edit_input_code'");
        target.edit_input_code = (EditText) finder.castView(view, R.id.edit_input_code, "field 'edit_input_code'");
        view = (View) finder.findRequiredView(source, R.id.btn_exchange, "field 'btn_exchange'");
        target.btn_exchange = (Button) finder.castView(view, R.id.btn_exchange, "field 'btn_exchange'");
        view = (View) finder.findRequiredView(source, R.id.tv_exchange, "field 'tv_exchange'");
        target.tv_exchange = (TextView) finder.castView(view, R.id.tv_exchange, "field 'tv_exchange'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, a null field tells the fragment its views are gone, and the exchange
        // response callbacks check tv_exchange for exactly that.
        target.tv_phoneNum = null;
        target.tv_balance = null;
        target.edit_input_code = null;
        target.btn_exchange = null;
        target.tv_exchange = null;
    }
}
