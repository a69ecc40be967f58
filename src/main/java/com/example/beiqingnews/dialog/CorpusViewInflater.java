/*
 * Creates grid and list cells for corpora by inflating layouts whose root is a TextView. It
 * supplies no global search icon, as either a drawable or a URI.
 */
package com.example.beiqingnews.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.beiqingnews.R;

/**
 * Inflates the corpus cells. The app has no global search, so it has no icon for it.
 */
public class CorpusViewInflater implements CorpusViewFactory {
	private final Context mContext;

	public CorpusViewInflater(Context context) {
		mContext = context;
	}

	@Override
	public TextView createGridCorpusView(ViewGroup parent) {
		// The parent is passed only for layout parameters; attachToRoot is false, so the caller
		// attaches the view.
		return (TextView) LayoutInflater.from(mContext).inflate(R.layout.corpus_grid_item, parent,
				false);
	}

	@Override
	public TextView createListCorpusView(ViewGroup parent) {
		return (TextView) LayoutInflater.from(mContext).inflate(R.layout.corpus_list_item, parent,
				false);
	}

	@Override
	public Drawable getGlobalSearchIcon() {
		// Callers get null here and from getGlobalSearchIconUri.
		return null;
	}

	@Override
	public Uri getGlobalSearchIconUri() {
		return null;
	}
}
