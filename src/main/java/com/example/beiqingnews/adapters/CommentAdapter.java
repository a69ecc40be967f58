/*
 * Binds a list of comments to list rows that show name, time and content. A ViewHolder is stored
 * in each row's tag, so recycled rows skip the findViewById lookups. addItems appends to the
 * current list, while setData replaces it. Both notify the list to redraw.
 */
package com.example.beiqingnews.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.entity.Comment;

import java.util.ArrayList;

/**
 * 评论界面的适配器
 */
public class CommentAdapter extends BaseAdapter {

	private ArrayList<Comment> data;
	private LayoutInflater inflater;

	public CommentAdapter(Context context, ArrayList<Comment> data) {
		super();
		// The adapter keeps the caller's list itself, so addItems also grows the list the caller
		// holds.
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 新增数据
	 */
	public void addItems(ArrayList<Comment> cms) {
		data.addAll(cms);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<Comment> data) {
		// Swaps the reference; later addItems calls append to this new list.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Comment getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted above.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A new row is inflated and its holder is built only when no recycled row is given; a
		// recycled row reuses the holder saved in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment, null);
			mHolder = new ViewHolder();
			mHolder.name = (TextView) convertView.findViewById(R.id.icm_name);
			mHolder.time = (TextView) convertView.findViewById(R.id.icm_time);
			mHolder.content = (TextView) convertView.findViewById(R.id.icm_content);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Comment c = data.get(position);
		mHolder.name.setText(c.getUserName());
		mHolder.time.setText(c.getCommTime());
		mHolder.content.setText(c.getContent());
		return convertView;
	}

	public class ViewHolder {
		TextView name, time, content;
	}
}
