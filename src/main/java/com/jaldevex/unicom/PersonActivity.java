/*
 * Shows the personal information layout and finishes when its back button is pressed.
 */
package com.jaldevex.unicom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 个人信息
 */
public class PersonActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info);
		findViewById(R.id.bt_person_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
