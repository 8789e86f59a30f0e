/*
 * Shows the contact-us screen. onCreate binds the views and fills the QQ row from saved
 * preferences, falling back to built-in defaults. It sets each row to open a browser or to copy
 * text to the clipboard with a toast, and shows the Chinese or English contact block by locale. It
 * then requests QQ group info from the server. A good reply replaces QQNum and QQUrl, updates the
 * subtitle and saves both to preferences for the next launch. The QQ click handler reads QQUrl
 * only when tapped, so it always uses the latest value.
 */
package com.aldero.main.view.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldero.main.model.bean.QQInfoTo;
import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.view.util.LocaleUtil;
import com.aldero.main.widget.ContactMenuItem;
import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;
import com.calsanor.data.api.Api;
import com.calsanor.util.PreferenceUitl;
import com.calsanor.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsabex.callbacks.DloAppHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends BaseActivity {

    @Bind(R.id.menuitem_official)
    ContactMenuItem menuitem_official;

    @Bind(R.id.menuitem_weibo)
    ContactMenuItem menuitem_weibo;

    @Bind(R.id.menuitem_bbs)
    ContactMenuItem menuitem_bbs;

    @Bind(R.id.way_Chinese)
    LinearLayout way_Chinese;

    @Bind(R.id.way_English)
    LinearLayout way_English;

    @Bind(R.id.iv_facebook)
    ImageView iv_facebook;

    @Bind(R.id.iv_twitter)
    ImageView iv_twitter;

    @Bind(R.id.menuitem_wechat)
    ContactMenuItem menuitem_wechat;

    @Bind(R.id.menuitem_qq)
    ContactMenuItem menuitem_qq;

    private ClipboardManager myClipboard;

    /**
     * Starting values, used until onCreate reads preferences; both are later replaced by stored or
     * fetched values.
     */
    public String QQNum = "123456789";
    public String QQUrl = "http://qm.qq.com/cgi-bin/qm/qr?k=EXAMPLE_GROUP_KEY";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must run after setContentView so the bound fields exist, because every listener below
        // dereferences them.
        ButterKnife.bind(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        DloTitleBar titleBar = (DloTitleBar) findViewById(R.id.titlebar);
        titleBar.setMiddleTitle(getString(R.string.my_contact_us));
        titleBar.setBackArrowAndCenterTitleStyle();
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Values saved by the last good getQQGroupInfo reply override the defaults; with nothing
        // saved, the same defaults as the field initializers apply.
        QQNum =   PreferenceUitl.getInstance(getApplicationContext()).getString("QQNum","123456789");
        QQUrl =  PreferenceUitl.getInstance(getApplicationContext()).getString("QQUrl","http://qm.qq.com/cgi-bin/qm/qr?k=EXAMPLE_GROUP_KEY");

        // Filled from stored values first, so the row shows a number before any network reply
        // arrives.
        menuitem_qq.setSubtitle(QQNum + getString(R.string.qq_clike_text));
        //官网
        menuitem_official.setOnMyMenuClickListener(new ContactMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                openBrowser("http://www.vendor.example");
            }
        });
        menuitem_official.setSubtitleUnderline();
        //微信
        menuitem_wechat.setOnMyMenuClickListener(new ContactMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                // Copies a string resource instead of opening a link, then confirms the copy with
                // a toast.
                myClipboard.setText(getString(R.string.wechat_subscription_number_value));
                ToastUtil.getInstance(getApplicationContext()).makeText(R.string.wechat_value_copied);
            }
        });
        //qq群
        menuitem_qq.setOnMyMenuClickListener(new ContactMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                // Reads the field at tap time, so a URL fetched after onCreate is used without
                // rebinding the listener.
                openBrowser(QQUrl);


             }
        });
        //微博
        menuitem_weibo.setOnMyMenuClickListener(new ContactMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                myClipboard.setText(getString(R.string.weibo_value));
                ToastUtil.getInstance(getApplicationContext()).makeText(R.string.weibo_value_copied);
            }
        });
        //论坛
        menuitem_bbs.setOnMyMenuClickListener(new ContactMenuItem.OnMyMenuClickListener() {
            @Override
            public void onclick() {
                openBrowser("http://bbs.vendor.example");
            }
        });
        menuitem_bbs.setSubtitleUnderline();
        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("https://www.facebook.com/example-page");
            }
        });
        iv_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrowser("https://twitter.com/example_account");
            }
        });
        // When the locale is neither Chinese nor English, both branches are skipped and the two
        // blocks keep their layout visibility.
        if(LocaleUtil.isChinese()) {
            way_Chinese.setVisibility(View.VISIBLE);
            way_English.setVisibility(View.GONE);
        }else if (LocaleUtil.isEnglish()){
            way_Chinese.setVisibility(View.GONE);
            way_English.setVisibility(View.VISIBLE);
        }

        // Runs last, so the reply finds the QQ subtitle already set and its views already bound.
        getQQGroupInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //打开浏览器
    public void openBrowser(String url){
        // Uri.parse does not check the URL; startActivity throws ActivityNotFoundException when no
        // app can handle the view intent.
        Uri content_url = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,content_url);
        startActivity(intent);
    }

    /**
     * Sends a string request with null parameters. The reply must be a JSON object whose "rows"
     * value is a list of QQInfoTo entries.
     */
    public void getQQGroupInfo() {
        DloAppHelper.get().getDfeApi().getStringRequest(Api.URL_QQ_GROUP_INFO, null, new Response.Listener<Object>() {
            @Override
            public void onResponse(final Object response) {
                String qqinfo = (String) response;
                String value = null;
                try {
                    JSONObject jsonObject = new JSONObject(qqinfo);
                    // getString returns the rows value as text for Gson to parse. A missing key
                    // throws, leaving value null, so the update is skipped.
                    value = jsonObject.getString("rows");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (value != null) {
                    Gson gson = new Gson();
                    List<QQInfoTo> QQInfoList = gson.fromJson(value, new TypeToken<List<QQInfoTo>>() {
                    }.getType());
                    // Only the first entry is used; an empty list leaves the current number and
                    // URL in place.
                    if(QQInfoList.size()>0){
                        QQInfoTo qqInfoTo = QQInfoList.get(0);
                         QQNum = qqInfoTo.getQqNum().getValue();
                         QQUrl = qqInfoTo.getQqUrl().getValue();
                        menuitem_qq.setSubtitle(QQNum+ getString(R.string.qq_clike_text));
                        // Saving both values lets the next onCreate show them before this request
                        // completes.
                        PreferenceUitl.getInstance(getApplicationContext()).saveString("QQNum",QQNum);
                        PreferenceUitl.getInstance(getApplicationContext()).saveString("QQUrl",QQUrl);

                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, so the stored or default number and URL stay in use.
            @Override
            public void onErrorResponse(VolleyError volleyerror) {
            }
        });
    }
}
