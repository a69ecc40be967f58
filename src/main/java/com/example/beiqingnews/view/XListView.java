/*
 * A list with a header that grows as the user drags down from the top, and an optional footer that
 * loads more when tapped. dispatchTouchEvent records Y on down. While the list is at the top, a
 * move sets the header height to half the drag. Any other action, such as up or cancel, starts a
 * refresh if the header is taller than mHeaderHeight and otherwise collapses it. mRefreshing and
 * mLoading block repeated callbacks until the owner calls stopRefresh or stopLoadMore.
 */
package com.example.beiqingnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.R;

/**
 * 下拉刷新、点击底部加载更多的ListView。头部显示上次刷新时间。
 */
public class XListView extends ListView {

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private View mFooterView;
	private TextView mFooterHint;
	private int mHeaderHeight;
	private float mLastY = -1;
	private boolean mRefreshing, mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// 60dp in pixels, e.g. 120 px at density 2. A pull must exceed this to refresh, and the
		// header stays at this height while the refresh runs.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		setHeaderHeight(0);
		// The header is not selectable, and it takes position 0, so rows start at
		// getHeaderViewsCount().
		addHeaderView(header, null, false);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 是否显示“加载更多” */
	public void setPullLoadEnable(boolean enable) {
		// Removing first means that enabling twice still adds the footer only once.
		removeFooterView(mFooterView);
		if (enable) {
			addFooterView(mFooterView, null, false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		// The owner must call this when the refresh ends; until then mRefreshing stays true and
		// every later pull is ignored.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Taps are ignored while a load is pending or when no listener is set, so onLoadMore never
		// runs twice at once.
		if (!mLoading && mListener != null) {
			mLoading = true;
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	/** 第一条在顶部（收起的头部高度为0，不算在可见的条目里） */
	private boolean isAtTop() {
		// Position 1 also counts as the top, because the collapsed header at position 0 may not be
		// among the visible rows. The top child must also not be scrolled above the list edge.
		return getFirstVisiblePosition() <= 1 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	/** 在分发时处理下拉，头部的viewpager等子视图拿到按下事件时也能下拉刷新 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 列表在顶部时下拉，头部随手指展开
			if (!mRefreshing && mLastY >= 0 && isAtTop()) {
				// The header follows half the finger travel: a drag from y 10 to y 600 gives 295
				// px, which is above the threshold at density 2 (120 px), so the hint reads
				// "ready".
				int pulled = (int) (ev.getY() - mLastY) / 2;
				if (pulled > 0) {
					setHeaderHeight(pulled);
					mHeaderHint.setText(pulled > mHeaderHeight ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
					// Returning true here skips the normal dispatch, so the list does not scroll
					// while the header is being stretched.
					return true;
				}
			}
			break;
		default:
			// 松手：拉过头部高度则刷新，否则收起
			if (!mRefreshing && mHeaderContent.getLayoutParams().height > mHeaderHeight
					&& mListener != null) {
				mRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mListener.onRefresh();
			} else if (!mRefreshing) {
				setHeaderHeight(0);
			}
			// Resetting to -1 means that moves arriving without a new down are ignored.
			mLastY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
