/*
 * Shows the about layout and closes the page when its back button is pressed.
 */
package com.jaldevex.unicom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 关于我们
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.bt_about_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
