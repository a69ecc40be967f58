/*
 * Supplies the pages of a ViewPager of headline News items. instantiateItem inflates one layout
 * per page, sets its title, loads its image from the server path and adds the layout to the pager.
 * destroyItem removes that same layout. A tap on the image opens NewsContentActivity with the
 * tapped News as an extra. headList must be set, through a constructor or setData, before the
 * pager asks for the count.
 */
package com.example.beiqingnews.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.activity.NewsContentActivity;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 头条新闻的viewpager adapter
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<News> headList;// 头条推荐

	private BitmapUtils bitmapUtils;

	public ViewPagerAdapter() {
	}

	/**
	 * This constructor leaves headList null, so setData has to run before getCount is called.
	 */
	public ViewPagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	public ViewPagerAdapter(Context context, ArrayList<News> headList) {
		this.headList = headList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	public void setData(ArrayList<News> headList) {
		this.headList = headList;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return headList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the inflated layout itself, so a plain
		// equality check matches a view to its page.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View view, int position) {
		final News news = headList.get(position);
		View imageLayout = inflater.inflate(R.layout.item_news_header, null);
		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.item_nhpic);
		TextView title = (TextView) imageLayout.findViewById(R.id.nh_title);
		final String imgUrl = news.getTitleImg();
		title.setText(news.getTitle());
		imageView.setTag(imgUrl);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsContentActivity.class);
				// Passing the News as an extra works because News implements Parcelable.
				intent.putExtra(Consts.PASS_NEWS, news);
				context.startActivity(intent);
			}
		});
		// The image path stored on the News is relative, so it is prefixed with PathUrl.PATH
		// before loading.
		bitmapUtils.display(imageView, PathUrl.PATH + imgUrl);
		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}
}
