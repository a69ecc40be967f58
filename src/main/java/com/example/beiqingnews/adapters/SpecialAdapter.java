/*
 * Binds a list of Special entries to list rows, each showing a background image loaded through the
 * xUtils BitmapUtils and a title. getView reuses recycled rows through a ViewHolder kept as the
 * row's tag. addItems appends to the current list in place, while setData swaps in a new list;
 * both then ask the list to redraw. Two bitmap helpers sit alongside: one takes the bitmap out of
 * a drawable, and one rebuilds a bitmap with a single alpha for every pixel.
 */
package com.example.beiqingnews.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.entity.Special;
import com.example.beiqingnews.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 专题的adapter
 */
public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Special> specials;
	private BitmapUtils bitmapUtils;

	public SpecialAdapter(Context context, ArrayList<Special> specials) {
		this.specials = specials;
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	/**
	 * Appends to the list object the adapter already holds, so the list passed to the constructor
	 * or to setData grows too.
	 */
	public void addItems(ArrayList<Special> sps) {
		specials.addAll(sps);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<Special> specials) {
		this.specials = specials;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return specials.size();
	}

	@Override
	public Special getItem(int position) {
		return specials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its child views looked up; a recycled row returns
		// its cached ViewHolder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_specal, null);
			holder = new ViewHolder();
			holder.bg = (ImageView) convertView.findViewById(R.id.isp_img);
			holder.title = (TextView) convertView.findViewById(R.id.isp_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Special sp = specials.get(position);
		// Called for every bind, including recycled rows, so the image always follows the current
		// position; the entity holds only a path relative to the server.
		bitmapUtils.display(holder.bg, PathUrl.PATH + sp.getGroupImg());
		holder.title.setText(sp.getTitle());
		return convertView;
	}

	public class ViewHolder {
		ImageView bg;
		TextView title;
	}

	/**
	 * 把drawable转换成Bitmap
	 */
	public Bitmap drawToBmp(Drawable drawable) {
		Bitmap bitmap = null;
		// A null drawable returns null; any drawable that is not a BitmapDrawable throws
		// ClassCastException on the cast.
		if (drawable != null) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			bitmap = bd.getBitmap();
		}
		return bitmap;
	}

	/**
	 * 通过转换成整数数组方式更改透明度
	 * 
	 * @param sourceImg
	 * @param number
	 *            透明度
	 */
	public static Bitmap setAlpha(Bitmap sourceImg, int number) {
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
		sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
				sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
		// Scales a percentage from 0 to 100 onto the 0 to 255 alpha range with integer division,
		// e.g. 50 becomes 50*255/100 = 127.
		number = number * 255 / 100;
		for (int i = 0; i < argb.length; i++) {
			// Keeps each pixel's RGB bits and replaces its alpha byte, so every pixel ends up with
			// the same transparency.
			argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值
		}
		return Bitmap.createBitmap(argb, sourceImg.getWidth(),
				sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
	}
}
