package com.example.beiqingnews.dialog;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies grid and list entry views plus the global search icon, as a Drawable or as a Uri.
 */
public abstract interface CorpusViewFactory {
	public abstract TextView createGridCorpusView(ViewGroup parent);

	public abstract TextView createListCorpusView(ViewGroup parent);

	public abstract Drawable getGlobalSearchIcon();

	public abstract Uri getGlobalSearchIconUri();
}
