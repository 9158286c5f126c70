/*
 * Pages through a list of image maps in a ViewPager, each page showing a zoomable TouchImageView
 * loaded by Glide from image_url and a caption. The caption is the map's title plus a 1-based page
 * number. Pages are inflated when the pager asks for them and removed when it discards them. The
 * inflated root view itself serves as the page key.
 */
package com.cyvirix.recharge.Adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.TouchImageView;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

public class FullScreenImageAdapter extends PagerAdapter {

	private Activity _activity;
	private ArrayList<Map<String, String>> _imagePaths;
	private LayoutInflater inflater;
	DisplayImageOptions options;

	// constructor
	public FullScreenImageAdapter(Activity activity,
			ArrayList<Map<String, String>> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
		// Caching to memory and disk, EXIF handling, and placeholder images for loading, empty and
		// failed images are set up here.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.showImageForEmptyUri(_activity.getResources().getDrawable(R.drawable.ic_action_picture))
				.showImageOnFail(_activity.getResources().getDrawable(R.drawable.ic_action_picture))
				.showImageOnLoading(R.drawable.image_loading_icon).build();

	}

	@Override
	public int getCount() {
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the inflated root view, so the root of display_photo_screen must be a
		// FrameLayout for this cast to succeed.
		return view == ((FrameLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		inflater = (LayoutInflater) _activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot false returns the page layout itself, which is then added to
		// the pager by hand and returned as its key.
		View viewLayout = inflater.inflate(R.layout.display_photo_screen, container,
				false);

		TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imageView1);

		TextView tv_title = (TextView) viewLayout.findViewById(R.id.tv_Image_Title);
		// Position 0 with title "Hall" shows "Hall (1) ".
		tv_title.setText(this._imagePaths.get(position).get("title") + " (" + (position+1) + ") ");

		Glide.with(_activity).load(this._imagePaths.get(position).get("image_url")).into(imgDisplay);

		((ViewPager) container).addView(viewLayout);

		return viewLayout;
	}

	/**
	 * The object is the view returned by instantiateItem, so removing it takes that page out of
	 * the pager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((FrameLayout) object);

	}
}
