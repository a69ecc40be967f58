package com.example.beiqingnews.dialog;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one selectable entry: a category number, the icon drawn for it and its label.
 */
public class Corpus {
	public int category;
	public Drawable icon;
	public CharSequence label;
}
