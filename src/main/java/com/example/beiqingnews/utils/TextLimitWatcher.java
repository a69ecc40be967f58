/*
 * Shows how many characters are left in a text field. The constructor first sets the label to max,
 * and afterTextChanged then sets it to max minus the current length, e.g. 140 − 2 = 138. Nothing
 * here stops the input, so the count goes negative past the limit.
 */
package com.example.beiqingnews.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 输入框文字变化时显示还能输入的字数
 */
public class TextLimitWatcher implements TextWatcher {
	private final TextView label;
	private final int max;

	public TextLimitWatcher(TextView label, int max) {
		this.label = label;
		this.max = max;
		label.setText(String.valueOf(max));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		label.setText(String.valueOf(max - s.length()));
	}
}
