/*
 * Collects a feedback text and a contact string, rejects the form with a toast if either is empty,
 * and sends both with the device model as parameters of an asynchronous GET to the feedback
 * endpoint. The network callback does not touch the screen; it only posts message 0 or 1 to
 * handler, which shows the toast and, on success, closes the activity.
 */
package com.aldero.main.view.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;
import com.calsanor.Constants;
import com.calsanor.ErrorCode;
import com.calsanor.net.UriHelper;
import com.calsanor.util.AppUtils;
import com.calsanor.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack extends Activity{
	
	private EditText tv_content;
	private EditText tv_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_report);
		
		DloTitleBar titleBar = (DloTitleBar) findViewById(R.id.titlebar);
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setOnlyBackStyleWithAttr();
		
		TextView commit = (TextView) findViewById(R.id.btn_commit);
		tv_content = (EditText) findViewById(R.id.tv_content);
		tv_contact = (EditText) findViewById(R.id.tv_contact);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = tv_content.getText().toString();
				String contact = tv_contact.getText().toString();
				// Content is checked before contact, so when both are empty only the opinion
				// notice appears.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(FeedBack.this, R.string.notice_check_opinion, Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(contact)){
					Toast.makeText(FeedBack.this, R.string.notice_check_contact, Toast.LENGTH_SHORT).show();
				}else{
					HashMap<String, String> params=new HashMap<>();
					// Uri.encode percent-encodes spaces as %20, while the creator value below goes
					// through URLEncoder, which turns spaces into '+'.
					params.put("content", Uri.encode(content));
					params.put("contact", Uri.encode(contact));
					try {
						params.put("creator", "ProductModel:" + URLEncoder.encode(AppUtils.getProductModel(), "utf-8"));
					} catch (UnsupportedEncodingException e) {
						// The catch only logs, so if encoding fails the request still goes out,
						// without a creator parameter.
						e.printStackTrace();
					}
					String urlStart = UriHelper.getUrlStart(Constants.URL_USER_FEEDBACK,params);
					HttpUtils.doGetAsyn(urlStart, new HttpUtils.CallBack(){

						@Override
						public void onRequestComplete(String result) {
							try {
								JSONObject json = new JSONObject(result);
								String code = json.optString("code");
								// Only the exact string "1" counts as success; optString yields ""
								// for a missing code, which takes the error branch and is looked
								// up in ErrorCode like any other code.
								if (code != null&&"1".equals(code)) {
									handler.sendEmptyMessage(0);
								} else {
									handler.obtainMessage(1, ErrorCode.getErrorDesc(code)).sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply that is not a JSON object shows the generic exchange
								// error text instead of a server message.
								handler.obtainMessage(1, getString(R.string.exchange_text_error)).sendToTarget();
							}
						}
						
					});
				}
			}
		});
	}

	/**
	 * Message 0 means the server accepted the feedback; message 1 carries the error text to show.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message value other than 0 or 1 is ignored.
			switch (msg.what) {
			case 0:
				Toast.makeText(FeedBack.this, R.string.commit_success, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				Toast.makeText(FeedBack.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
