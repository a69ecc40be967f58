package com.example.beiqingnews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.beiqingnews.R;

/**
 * Shows the corpora in a grid; a tap on a cell closes the dialog and reports that corpus. A
 * subclass sets the content view, holding corpus_grid, before calling onCreate here.
 */
public class CorpusSelectionDialog extends Dialog {
	protected CorporaAdapter mAdapter;
	private GridView mCorpusGrid;
	private OnCorpusSelectedListener mListener;

	public CorpusSelectionDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCorpusGrid = (GridView) findViewById(R.id.corpus_grid);
		mCorpusGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mListener != null) {
					mListener.onCorpusSelected(mAdapter.getItem(position));
				}
			}
		});
		mCorpusGrid.setAdapter(mAdapter);
	}

	public void setAdapter(CorporaAdapter adapter) {
		mAdapter = adapter;
		if (mCorpusGrid != null) {
			mCorpusGrid.setAdapter(adapter);
		}
	}

	/** Redraws the cells shown. */
	public void refreshCorpus() {
		if (mCorpusGrid != null) {
			mCorpusGrid.invalidateViews();
		}
	}

	public void setOnCorpusSelectedListener(OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	public interface OnCorpusSelectedListener {
		void onCorpusSelected(Corpus corpus);
	}
}
