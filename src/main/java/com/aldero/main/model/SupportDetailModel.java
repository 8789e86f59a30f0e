/*
 * Stores a context and a callback that receives a list of SupportDetailTo items, keeping the
 * callback in useHelpHttpResult alongside getData.
 */
package com.aldero.main.model;

import android.content.Context;

import com.aldero.main.model.bean.SupportDetailTo;

import java.util.List;

public class SupportDetailModel {

    private IUseHelpHttpResult useHelpHttpResult;
    private Context mContext;

    public SupportDetailModel(Context ctx, IUseHelpHttpResult iUseHelpHttpResult) {
        mContext = ctx;
        useHelpHttpResult = iUseHelpHttpResult;
    }

    public void getData() {
    }

    public interface IUseHelpHttpResult {
        void onSupportDetailResult(List<SupportDetailTo> listData);
    }
}
