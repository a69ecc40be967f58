package com.example.beiqingnews.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.example.beiqingnews.R;

import java.util.List;

/**
 * Dialog that shows the supplied Corpus list as a grid for picking a category. onCreate inflates
 * and sets the dialog layout. onStart builds a new grid CorporaAdapter from the stored list on
 * each start and hands it to the parent. refreshCorpus passes the same list to the parent's
 * adapter, but only once that adapter exists.
 */
public class CategoryAppDialog extends CorpusSelectionDialog {
	private List<Corpus> mAppCategoryList;
	private View root;

	public CategoryAppDialog(Context context, List<Corpus> list) {
		super(context, R.style.SelectSearchSource);
		this.mAppCategoryList = list;
	}

	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.root = layoutInflater.inflate(
				R.layout.corpus_selection_dialog, null);
		setContentView(this.root);
		super.onCreate(savedInstanceState);
	}

	protected void onStart() {
		super.onStart();
		CorporaAdapter corporaAdapter = CorporaAdapter.createGridAdapter(
				new CorpusViewInflater(getContext()), getContext(),
				this.mAppCategoryList);
		super.setAdapter(corporaAdapter);
	}

	public void refreshCorpus() {
		super.refreshCorpus();
		if (this.mAdapter != null)
			this.mAdapter.refreshCorpus(this.mAppCategoryList);
	}
}
