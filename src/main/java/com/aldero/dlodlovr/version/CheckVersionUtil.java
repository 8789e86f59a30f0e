/*
 * Asks a server for the latest app version and, when it is newer, shows a full-screen popup that
 * can start DownloadService on the returned url. Every step runs through the handler. checkVersion
 * posts SEND_UPDATE_INFO. The response then posts ZERO when it parses, or GO_TO_NORMAL on any
 * failure. ZERO leads to the version comparison, which either shows the popup or posts
 * GO_TO_NORMAL. The mode passed to checkVersion is stored in type and decides whether the "already
 * newest" toast appears. User-facing strings come from a string-array resource loaded at
 * construction.
 */
package com.aldero.dlodlovr.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsanor.Constants;
import com.calsanor.util.NetHelpers;
import com.calsanor.util.StringHelper;
import com.calsanor.util.ToastUtil;
import com.example.dlodloutils.R;
import com.alsabex.callbacks.DloAppHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckVersionUtil {
    private static final String TAG = "CheckVersionUtil";

    /**
     * Handler message codes: ZERO runs the version comparison, GO_TO_NORMAL ends the check without
     * an update, and SEND_UPDATE_INFO starts the network request.
     */
    private static final int ZERO = 0;
    private static final int GO_TO_NORMAL = 1;
    private static final int SEND_UPDATE_INFO = 2;

    private boolean mIsTheNewestVersion = false;
    private Context mContext;
    /**
     * Filled from the server response and kept across checks; the popup and the download button
     * read its explain, version and url.
     */
    private VersionModel mVersionModel = new VersionModel();
    private String flag = "";
    private int code = -1;


    private View contentView;
    private PopupWindow popupWindow;
    /**
     * Mode from the last checkVersion call that had a network; only the value 1 makes GO_TO_NORMAL
     * show a toast.
     */
    private int type;

    /**
     *显示的语言文字
     */
    private String[] noticeMessages=new String[6];

    private String localPackageName="com.aldero.store";

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CheckVersionUtil(Context context) {
        mContext = context;
        // Replaced with this app's own package name, which getVersionCode and getVersionName look
        // up.
        localPackageName=mContext.getPackageName();
        //获取语言信息
        switchLanguageInfo(noticeMessages);
    }

    /**
     * 发送版本比对请求
     *
     * @param type
     */
    public void checkVersion(int type) {
        // Without a connected network, no request is sent and noticeMessages[0] is shown; type
        // keeps its earlier value.
        if (!NetHelpers.hasConnectedNetwork(mContext)) {
            ToastUtil.getInstance(mContext).makeText(noticeMessages[0]);
        } else {
            this.type = type;
            // The request is started from the handler, so it begins on the handler's thread rather
            // than the caller's.
            handler.sendEmptyMessage(SEND_UPDATE_INFO);
        }
    }

    /**
     * 发送更新查询请求
     */
    private void sendVersionCheckRequest() {
        HashMap<String, String> params = new HashMap<>();
        try {
            if (Constants.lang == 0) {
                params.put("project", "多哚VR神器");
            } else {
                params.put("project", "AlderoVR");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String currentVersion = mContext.getResources().getString(R.string.app_version);
        // The server receives the version string reported by the data API; the same value is later
        // compared against the server's reply.
        String cv = DloAppHelper.get().getDfeApi().getcv();
        params.put("version", cv);

        // The response and error listeners only post handler messages, so all follow-up work runs
        // on the handler's thread.
        DloAppHelper.get().getDfeApi().getUpgradeRequest(Constants.DOWNLOAD_UPDATE_URL, params, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                String content = (String) result;
                if (content != null && !"".equals(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // code 1 means the response carries update data. With any other code, or a
                        // missing field (optInt then gives 0), the model keeps whatever it held
                        // from an earlier check, and ZERO still runs the comparison on it.
                        code = json.optInt("code");
                        flag = json.optString("flag");

                        if (code == 1) {
                            // If data is absent, optJSONObject returns null and the next line
                            // throws; the catch turns that, like any parse error, into
                            // GO_TO_NORMAL.
                            JSONObject jsonObject = json.optJSONObject("data");
                            mVersionModel.version = jsonObject.optString("version");
                            mVersionModel.url = jsonObject.optString("url");
                            mVersionModel.explain = jsonObject.optString("explain");
                            mVersionModel.title = jsonObject.optString("title");
                            mVersionModel.publishTime = jsonObject.optString("publishTime");
                            mVersionModel.project = jsonObject.optString("project");
                            mVersionModel.mac = jsonObject.optString("mac");

                        }
                        handler.sendEmptyMessage(ZERO);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(GO_TO_NORMAL);
                    }
                } else {
                    handler.sendEmptyMessage(GO_TO_NORMAL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                handler.sendEmptyMessage(GO_TO_NORMAL);
            }
        });
    }

    /**
     * 进入正常页面还是更新页面
     */
    private void goToNomalOrUpdate() {
        // An empty or missing server version counts as up to date.
        if (mVersionModel.version != null && mVersionModel.version.length() > 0) {
            float curver = StringHelper.toFloat(DloAppHelper.get().getDfeApi().getcv());
            float lastver = StringHelper.toFloat(mVersionModel.version);
            // Versions are compared as floats. If both parse as plain decimals, local "1.5"
            // against server "1.10" gives 1.5 >= 1.1, so no update is offered, while "1.2" against
            // "1.3" shows the popup.
            if (curver >= lastver) {
                //本地的版本号不小于服务器的版本号时，跳过更新
                mIsTheNewestVersion = true;
            } else {
                //弹出更新对话框
                mIsTheNewestVersion = false;
                // The popup is rebuilt on every check that finds a newer version, replacing both
                // contentView and popupWindow.
                initPopWindow();
                // An Activity context anchors the popup to its window's decor view; any other
                // context passes the popup's own contentView as the anchor.
                View anchor = mContext instanceof Activity
                        ? ((Activity) mContext).getWindow().getDecorView() : contentView;
                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
        } else {
            mIsTheNewestVersion = true;
        }

        // When the popup is shown, no GO_TO_NORMAL follows, so the mode-1 toast appears only when
        // no update is offered.
        if (mIsTheNewestVersion) {
            handler.sendEmptyMessage(GO_TO_NORMAL);
        }
    }

    /**
     * 获得当前的版本号
     *
     * @param context 上下文
     * @return
     */
    private int getVersionCode(Context context) {
        // Returns 0 when the package cannot be found.
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo
                    (localPackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获得当前客户端的版本名称
     *
     * @param context 上下文
     * @return
     */
    private String getVersionName(Context context) {
        // Returns an empty string when the package cannot be found.
        String versionName = "";
        try {
            // ---get the package info---
            versionName = context.getPackageManager().getPackageInfo
                    (localPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    // ========================== 显示更新信息提示对话框的部分 ========================== //
    Handler handler = new Handler() {
        // The handler is built with the no-argument constructor, so it binds to the Looper of the
        // thread that constructs this object. That thread needs a Looper, normally the main
        // thread, and every case below runs there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ZERO:
                    goToNomalOrUpdate();
                    break;
                case GO_TO_NORMAL:
                    // Only mode 1 shows noticeMessages[1]. Failed requests and unparsable
                    // responses also arrive here, so they show the same toast.
                    if (type == 1) {
                        ToastUtil.getInstance(mContext).makeText(noticeMessages[1]);
                    }
                    break;
                case SEND_UPDATE_INFO:
                    sendVersionCheckRequest();
                    break;
                default:
                    break;
            }
        }
    };


    private void initPopWindow() {

        // Inflated with no parent. The window fills the screen and is focusable, so it takes input
        // while shown, and touches outside it do not dismiss it.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_normal_layout, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

         TextView title = (TextView) contentView.findViewById(R.id.title);
         TextView message = (TextView) contentView.findViewById(R.id.message);
         title.setText(noticeMessages[2]);
         message.setText(mVersionModel.explain);
         String cv = DloAppHelper.get().getDfeApi().getcv();
         String serverVersion = mVersionModel.getVersion();
         // The message is the current-version label plus the local version, a newline, then the
         // latest-version label plus the server version, e.g. label + "1.2" + "\n" + label +
         // "1.3".
         message.setText(mContext.getResources().getString(R.string.current_version) + cv + "\n" + mContext.getResources().getString(R.string.latest_version) + serverVersion);
        Button cancel = (Button) contentView.findViewById(R.id.negativeButton);
        Button sure = (Button) contentView.findViewById(R.id.positiveButton);
        sure.setText(noticeMessages[3]);
        cancel.setText(noticeMessages[4]);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty url starts the download; it is passed as the "url" extra that
                // DownloadService reads in onStartCommand. With no url, noticeMessages[5] is shown
                // and the popup stays open.
                if(!TextUtils.isEmpty(mVersionModel.url)){
                    Intent intent = new Intent(mContext, DownloadService.class);
                    intent.putExtra("url", mVersionModel.url);
                    mContext.startService(intent);
                    popupWindow.dismiss();
                }else{
                    ToastUtil.getInstance(mContext).makeText(noticeMessages[5]);//没有返回下载路径
                }



            }
        });
    }

    /**
     * Loads the notice strings from the update_list_name array resource; indices 0 to 5 are read
     * elsewhere, so the array must hold at least six entries. The field is replaced with the
     * resource array, and the argument itself is not filled.
     */
    public void switchLanguageInfo(String[] noticemessStrings) {
        noticemessStrings = mContext.getResources().getStringArray(R.array.update_list_name);
        this.noticeMessages = noticemessStrings;

    }

}
