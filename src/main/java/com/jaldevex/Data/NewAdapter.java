/*
 * Binds a list of SmsData to new_row rows that show the vehicle name, time and content of one
 * message. It keeps the caller's list itself, not a copy, so changes to that list show after the
 * adapter is told its data changed. A row's colour depends only on the message's isRead flag.
 */
package com.jaldevex.Data;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldevex.unicom.R;

/**
 * 消息列表的适配器: 已读为灰色, 未读为 tv_color
 */
public class NewAdapter extends BaseAdapter {
	private final Context context;
	private final List<SmsData> smsDataList;

	public NewAdapter(Context context, List<SmsData> smsDataList) {
		this.context = context;
		this.smsDataList = smsDataList;
	}

	public int getCount() {
		return smsDataList.size();
	}

	public Object getItem(int position) {
		return smsDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is offered. Inflating with the parent but without
		// attaching gives the row the parent's layout params without adding it twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.new_row,
					parent, false);
		}
		SmsData smsData = smsDataList.get(position);
		// Colour is set on every bind, because a recycled row may still carry the colour of an
		// earlier message.
		int color = context.getResources().getColor(
				smsData.isRead ? R.color.gray : R.color.tv_color);
		TextView tv_new_Regnum = (TextView) convertView.findViewById(R.id.tv_new_Regnum);
		TextView tv_new_time = (TextView) convertView.findViewById(R.id.tv_new_time);
		TextView tv_new_content = (TextView) convertView.findViewById(R.id.tv_new_content);
		tv_new_Regnum.setText(smsData.getObj_name());
		tv_new_time.setText(smsData.getRcv_time());
		tv_new_content.setText(smsData.getContent());
		tv_new_Regnum.setTextColor(color);
		tv_new_time.setTextColor(color);
		tv_new_content.setTextColor(color);
		return convertView;
	}
}
