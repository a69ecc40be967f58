/*
 * Shows a five-page swipeable guide of images, with a row of dots below that marks the current
 * page. PICS holds the image for each page, and DOTS holds the ids of the dot views, matched by
 * index. The pager adapter creates one ImageView per page on demand. The page-change listener and
 * the first call in onCreate both go through showDot, which lights exactly one dot.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.MyApplication;

/**
 * 使用说明：五页说明图，下方圆点标出当前页
 */
public class GuideActivity extends Activity {

	/**
	 * Page i shows PICS[i] and lights DOTS[i], so both arrays must keep the same order and length.
	 */
	private static final int[] PICS = { R.drawable.ins1, R.drawable.ins2, R.drawable.ins3,
			R.drawable.ins4, R.drawable.ins5 };
	private static final int[] DOTS = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3,
			R.id.v_dot4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		MyApplication.getInstance().addActivity(this);
		ViewPager vp = (ViewPager) findViewById(R.id.vp);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PICS.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				// Each page gets a fresh ImageView. The view is added to the pager and also
				// returned as the page key, which is why isViewFromObject can compare by identity.
				ImageView iv = new ImageView(GuideActivity.this);
				iv.setImageResource(PICS[position]);
				((ViewPager) container).addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		});
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		// The listener is not told about the page shown first, so dot 0 is lit here.
		showDot(0);
	}

	private void showDot(int position) {
		// For position 2, dots 0, 1, 3 and 4 get dot_normal and dot 2 gets dot_focused.
		for (int i = 0; i < DOTS.length; i++) {
			findViewById(DOTS[i]).setBackgroundResource(
					i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}
}
