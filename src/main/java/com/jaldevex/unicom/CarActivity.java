/*
 * Shows the terminal information layout and finishes when its back button is pressed; the main
 * screen opens it with request code 1.
 */
package com.jaldevex.unicom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 终端信息
 */
public class CarActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_info);
		findViewById(R.id.bt_car_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
