/*
 * A ListView whose row 0 is a header that grows as the user drags down from the top. If the header
 * is taller than its content on release, onRefresh fires; a footer, once enabled, calls onLoadMore
 * when clicked. mPullRefreshing and mPullLoading block a second request until the owner calls
 * stopRefresh or stopLoadMore, which also reset the hints.
 */
package com.jaldevex.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.unicom.R;

/**
 * 下拉刷新、点击底部加载更多的 ListView; 头部(xlistview_header)为第 0 行
 */
public class XListView extends ListView {
	// 拖动距离与头部展开高度之比
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener mListViewListener;
	// 头部的可见部分, 高度随下拉变化
	private final View mHeaderView;
	private final View mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private View mFooterView;
	private TextView mFooterHint;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/**
	 * -1 means no gesture is in progress; any action other than DOWN or MOVE resets it.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		LinearLayout header = new LinearLayout(context);
		// The header starts at height 0, so it stays hidden until a pull grows it. The wrapping
		// LinearLayout is the list's header row.
		header.addView(mHeaderView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);
	}

	/** 头部的完整高度 */
	private int headerContentHeight() {
		// This height must be a fixed size in the layout, because WRAP_CONTENT and MATCH_PARENT
		// are negative constants and every release would then count as ready.
		return mHeaderContent.getLayoutParams().height;
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
		params.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(params);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/** 显示底部"查看更多", 点击时加载更多 */
	public void setPullLoadEnable(boolean enable) {
		// The footer is built and added only once.
		if (enable && mFooterView == null) {
			mFooterView = LayoutInflater.from(getContext()).inflate(
					R.layout.xlistview_footer, this, false);
			mFooterHint = (TextView) mFooterView
					.findViewById(R.id.xlistview_footer_hint_textview);
			mFooterView.findViewById(R.id.xlistview_footer_content)
					.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							startLoadMore();
						}
					});
			addFooterView(mFooterView);
		}
	}

	private void startLoadMore() {
		// Ignores clicks while a load runs, so onLoadMore fires once per stopLoadMore.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls only while no refresh runs, the list is at its top, and either the header is
			// already open or the finger moves down; moving up while the header is open shrinks
			// it.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 下拉展开头部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				// The header grows by the drag divided by 1.8, truncated: a 30 px drag adds 16 px
				// and a 360 px drag adds 200 px. The hint reads ready once the header is taller
				// than its content.
				mHeaderHint.setText(getHeaderHeight() > headerContentHeight()
						? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the header row at the top. Returning true stops the list from also
				// scrolling with this drag.
				setSelection(0);
				return true;
			}
			break;
		default:
			mLastY = -1;
			// On release, refresh only if the header passed its content height, then hold it at
			// exactly that height while loading; otherwise collapse it.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
				if (getHeaderHeight() > headerContentHeight()) {
					// 松开刷新
					mPullRefreshing = true;
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					setHeaderHeight(headerContentHeight());
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 刷新和加载更多的监听 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
