/*
 * Simple input dialog with a title, one text field, and cancel and confirm buttons. Both clicks
 * are passed to the listener together with the dialog. Confirm also passes the field's raw text,
 * which may be empty and is not trimmed. The dialog never dismisses itself, so the listener must
 * close it.
 */
package com.aldero.main.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.aldero.store.R;

public class MyInputDialog extends Dialog implements View.OnClickListener {
	private EditText et_input;
	private OnMyClickListener myListener;

	public MyInputDialog(Context context, String title, OnMyClickListener listener) {
		super(context);
		myListener = listener;
		Window window = getWindow();
		// Window features must be requested before content is set; Android throws if
		// requestFeature comes after setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// A color value of 0 is fully transparent, so the layout's own background shows without
		// the default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.dialog_input_layout);

		TextView bt_cancel = (TextView) window.findViewById(R.id.bt_cancel_input_dialog);
		TextView bt_confirm = (TextView) window.findViewById(R.id.bt_confirm_input_dialog);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title_input_dialog);
		et_input = (EditText) window.findViewById(R.id.et_input_dialog);
		tv_title.setText(title);
		bt_cancel.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	public void showMyDialog() {
		this.show();
	}

	public interface OnMyClickListener {
		void onCancel(MyInputDialog dialog);

		void onConfirm(String input, MyInputDialog dialog);
	}
	@Override
	public void onClick(View v) {
		// Ids other than the two buttons fall through with no action, since only these two views
		// have this listener.
		switch (v.getId()) {
			case R.id.bt_cancel_input_dialog:
				myListener.onCancel(this);
				break;
			case R.id.bt_confirm_input_dialog:
				myListener.onConfirm(et_input.getText().toString(), this);
				break;
		}
	}
}
