/*
 * Checks the messages tab of MainActivity2: the first page of unread messages, newer ones fetched
 * by pulling the header down, older ones by the footer, and reading a message by tapping it. Every
 * test serves messages 101 to 112, and some add messages or set read flags in the served JSON. The
 * default time zone is fixed so that shown local times can be predicted.
 */
package com.jaldevex.unicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

/** The unread messages, pull to refresh, load more, reading one. */
public class MessagesTest extends AppTestBase {
	private TimeZone timeZone;
	private JSONArray messages;

	@Before
	public void twelveMessages() throws Exception {
		timeZone = TimeZone.getDefault();
		// At UTC+8, 08:30 UTC shows as 16:30 in row text; the previous zone is restored after each
		// test.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		// 101 to 112, an hour apart, 112 the newest
		messages = new JSONArray();
		for (int i = 101; i <= 112; i++) {
			// Message i is 60 × (113 − i) minutes old, so 112 is 60 minutes old and 101 is 720.
			messages.put(message(i, utcAgo(60 * (113 - i))));
		}
	}

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(timeZone);
	}

	private void startOnTheMessages() throws Exception {
		start(new JSONArray(), messages);
		waitFor(() -> activity.newAdapter != null);
		activity.iv_sms.performClick();
	}

	private String row(int i) {
		// Binds row i with no recycled view, so its text and colour come from message i alone.
		View row = activity.newAdapter.getView(i, null, activity.lv_sms);
		return ((TextView) row.findViewById(R.id.tv_new_Regnum)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tv_new_time)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tv_new_content)).getText();
	}

	private int rowColor(int i) {
		View row = activity.newAdapter.getView(i, null, activity.lv_sms);
		return ((TextView) row.findViewById(R.id.tv_new_content)).getCurrentTextColor();
	}

	private String hint() {
		return ((TextView) activity.lv_sms.findViewById(R.id.xlistview_header_hint_textview))
				.getText().toString();
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x stays at 100; only y matters to XListView's pull handling.
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		activity.lv_sms.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void firstPageOfUnreadMessages() throws Exception {
		// 113's time lies far ahead of now, so it comes first; index 11 is message 112, now marked
		// read.
		messages.put(message(113, "2030-01-01T08:30:00.000Z").put("obj_name", "粤B9999")
				.put("content", "超速报警"));
		messages.getJSONObject(11).put("read", true);
		startOnTheMessages();
		// Ten rows: 113, then 111 down to 103, with the read 112 left out.
		assertEquals(10, activity.newAdapter.getCount());
		assertEquals("粤B9999|2030-01-01 16:30|超速报警", row(0));
		// 112 is read: not among the unread
		assertTrue(row(1).endsWith("|报警 111"));
		assertTrue(row(9).endsWith("|报警 103"));
		assertEquals(activity.getResources().getColor(R.color.tv_color), rowColor(0));
	}

	@Test
	public void pullingTheListDownBringsNewerMessagesAbove() throws Exception {
		startOnTheMessages();
		// Added after the first page is shown, so only a refresh can bring them in.
		messages.put(message(113, utcAgo(30))).put(message(114, utcAgo(10)));

		touch(MotionEvent.ACTION_DOWN, 10);
		// A 30 px move opens the header 16 px, short of ready; the next 360 px move adds 200 px
		// and passes it.
		touch(MotionEvent.ACTION_MOVE, 40);
		assertEquals(activity.getString(R.string.xlistview_header_hint_normal), hint());
		touch(MotionEvent.ACTION_MOVE, 400);
		assertEquals(activity.getString(R.string.xlistview_header_hint_ready), hint());
		touch(MotionEvent.ACTION_UP, 400);
		assertEquals(activity.getString(R.string.xlistview_header_hint_loading), hint());

		// The ten already shown plus 114 and 113 on top, newest first.
		waitFor(() -> activity.smsDataList.size() == 12);
		assertEquals("114", activity.smsDataList.get(0).getNoti_id());
		assertEquals("113", activity.smsDataList.get(1).getNoti_id());
		assertEquals("112", activity.smsDataList.get(2).getNoti_id());
		assertEquals(activity.getString(R.string.xlistview_header_hint_normal), hint());
		assertFalse(((TextView) activity.lv_sms.findViewById(R.id.xlistview_header_time))
				.getText().toString().isEmpty());

		// no answer: the indicator stops all the same
		server.stop();
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_UP, 400);
		assertEquals(activity.getString(R.string.xlistview_header_hint_loading), hint());
		waitFor(() -> activity.getString(R.string.xlistview_header_hint_normal).equals(hint()));
	}

	@Test
	public void theFooterLoadsOlderMessagesBelow() throws Exception {
		startOnTheMessages();
		ListAdapter adapter = activity.lv_sms.getAdapter();
		// The footer is the last row of the list's wrapping adapter, after the header and the ten
		// messages.
		View footer = adapter.getView(adapter.getCount() - 1, null, activity.lv_sms);
		TextView footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> activity.smsDataList.size() == 12);
		// Older messages 102 and 101 are appended after the ten already shown.
		assertEquals("102", activity.smsDataList.get(10).getNoti_id());
		assertEquals("101", activity.smsDataList.get(11).getNoti_id());
		assertEquals("103", activity.smsDataList.get(9).getNoti_id());
		assertEquals(activity.getString(R.string.xlistview_footer_hint_normal), footerHint.getText());

		// no answer: the footer stops loading all the same
		server.stop();
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> activity.getString(R.string.xlistview_footer_hint_normal)
				.equals(footerHint.getText().toString()));
	}

	@Test
	public void tappingARowReadsItOnce() throws Exception {
		startOnTheMessages();
		// row 0 is the list's header; row 1 the newest message, 112
		activity.lv_sms.performItemClick(null, 1, 1);
		// Reading a message sends one PUT for its vehicle and noti_id, and the server then sets
		// read in the served JSON.
		waitFor(() -> requests("PUT /vehicle/V1/notification/112") == 1);
		JSONObject read = messages.getJSONObject(11);
		// Holds data's lock while reading, because the server thread changes these same objects.
		synchronized (data) {
			assertTrue(read.getBoolean("read"));
			assertFalse(messages.getJSONObject(10).optBoolean("read"));
		}
		// In adapter indices the tapped message is 0, and its row is now gray.
		assertEquals(activity.getResources().getColor(R.color.gray), rowColor(0));

		activity.lv_sms.performItemClick(null, 1, 1);
		// A second tap on a read message must send nothing; 300 ms gives any stray request time to
		// arrive.
		Thread.sleep(300);
		assertEquals(1, requests("PUT /vehicle/V1/notification/112"));
	}
}
