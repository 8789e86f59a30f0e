/*
 * Shows the history layout under a title bar whose back button finishes the activity.
 */
package com.aldero.main.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.aldero.main.widget.DloTitleBar;
import com.aldero.store.R;

public class History extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history);

		DloTitleBar titleBar = (DloTitleBar) findViewById(R.id.titlebar);
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setOnlyBackStyleWithAttr();
	}

}
