/*
 * A full-width popup built from the popmenu_clear_marks layout. Both buttons go to one listener
 * from the caller, which has to tell them apart by view id.
 */
package com.example.beiqingnews.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.beiqingnews.R;

/**
 * 收藏界面底部弹出的菜单：清空收藏、取消
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = context.getLayoutInflater().inflate(R.layout.popmenu_clear_marks, null);
		menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, the popup takes the back key and touches while it is shown, so the
		// screen behind it does not react.
		setFocusable(true);
		// 有背景时点击菜单外部可关闭
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
