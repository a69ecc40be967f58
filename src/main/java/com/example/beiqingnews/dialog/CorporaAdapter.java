/*
 * Adapts a list of Corpus items to a grid. Each cell is a TextView made by the view factory,
 * showing the corpus label with its icon drawn above. The list can be swapped through
 * refreshCorpus, which notifies the grid.
 */
package com.example.beiqingnews.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells for the corpora: each cell is the factory's TextView with the icon above the label.
 */
public class CorporaAdapter extends BaseAdapter {
	private final CorpusViewFactory mViewFactory;
	private List<Corpus> mCorpora;

	/**
	 * Private, so instances come only from createGridAdapter.
	 */
	private CorporaAdapter(CorpusViewFactory viewFactory, List<Corpus> corpora) {
		mViewFactory = viewFactory;
		mCorpora = corpora;
	}

	public static CorporaAdapter createGridAdapter(CorpusViewFactory viewFactory, Context context,
			List<Corpus> corpora) {
		// The context argument is not used in building the adapter.
		return new CorporaAdapter(viewFactory, corpora);
	}

	public void refreshCorpus(List<Corpus> corpora) {
		mCorpora = corpora;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCorpora.size();
	}

	@Override
	public Corpus getItem(int position) {
		return mCorpora.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is, so the factory must always create TextViews.
		TextView view = convertView == null ? mViewFactory.createGridCorpusView(parent)
				: (TextView) convertView;
		Corpus corpus = getItem(position);
		view.setText(corpus.label);
		// The icon goes into the top slot, which places it above the label at its intrinsic size.
		view.setCompoundDrawablesWithIntrinsicBounds(null, corpus.icon, null, null);
		return view;
	}
}
