/*
 * A ListView that can be built from layout XML. stopLoadMore does nothing, and no code here calls
 * onLoadMore.
 */
package com.example.beiqingnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 评论列表：加载更多的底部视图由评论界面自己管理，这里只给出回调接口。
 */
public class CommentListView extends ListView {

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 底部视图的状态由评论界面复原，这里没有要停止的加载 */
	public void stopLoadMore() {
	}

	public interface IXListViewListener {
		void onLoadMore();
	}
}
