/*
 * Binds News items to rows of the item_news layout for news lists. The list starts empty, so
 * getCount returns 0 until setData or addItems supply items. One BitmapUtils is created per
 * adapter and used to load each row's logo from the server base URL. Rows are recycled through
 * ViewHolder tags.
 */
package com.example.beiqingnews.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 新闻界面的适配器
 *
 */
public class NewsAdapter extends BaseAdapter {

    /**
     * Starts empty; the two-argument constructor and setData replace it with the caller's list
     * rather than copying it.
     */
    private ArrayList<News> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    public NewsAdapter() {
        super();
    }

    public NewsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The image loader is fetched once here and reused for every row.
        bitmapUtils = BitmapHelp.getBitmapUtils(this.context);
    }

    public NewsAdapter(Context context, ArrayList<News> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        bitmapUtils = BitmapHelp.getBitmapUtils(this.context);
    }

    public void addItems(ArrayList<News> ns) {
        data.addAll(ns);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<News> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not news ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row is inflated and its views are cached in the tag, so recycled rows only get new
        // text and image.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news, null);
            mHolder = new ViewHolder();
            mHolder.content = (TextView) convertView.findViewById(R.id.ni_content);
            mHolder.time = (TextView) convertView.findViewById(R.id.ni_time);
            mHolder.title = (TextView) convertView.findViewById(R.id.ni_title);
            mHolder.img = (ImageView) convertView.findViewById(R.id.ni_img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        News n = data.get(position);
        // Logo URL is the server base plus the item's relative logo path.
        bitmapUtils.display(mHolder.img, PathUrl.PATH + n.getLogoImg());
        mHolder.content.setText(n.getIntroducation());
        mHolder.time.setText(n.getUploadTime());
        mHolder.title.setText(n.getTitle());

        return convertView;
    }

    public class ViewHolder {
        TextView title, content, time;
        ImageView img;
    }
}
