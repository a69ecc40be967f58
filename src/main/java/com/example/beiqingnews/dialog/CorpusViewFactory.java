package com.example.beiqingnews.dialog;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies the views for corpus entries, giving a TextView for either a grid or a list layout,
 * plus the global search icon as a Drawable or as a Uri.
 */
public interface CorpusViewFactory {
	TextView createGridCorpusView(ViewGroup parent);

	TextView createListCorpusView(ViewGroup parent);

	Drawable getGlobalSearchIcon();

	Uri getGlobalSearchIconUri();
}
