/*
 * Shows a swipeable full-screen gallery of the image rows passed in the "Array" extra, opening at
 * the page given by the "position" extra.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvirix.recharge.Adapters.FullScreenImageAdapter;
import com.cyvirix.recharge.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

public class Display_photo_Activity extends Activity implements View.OnClickListener {
	
	private ViewPager viewPager;
	private FullScreenImageAdapter adapter;
	private ArrayList<Map<String, String>> arrayList;
	
	int position=0;
	float initialX;
	
	Bundle extra;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_view);
		
		extra = getIntent().getExtras();
		if(extra!=null)
		{
			position = extra.getInt("position");
			// The extra must hold the serialized list of image rows, and the cast is unchecked.
			// Without extras, position stays 0 and the list stays null.
			arrayList = (ArrayList<Map<String, String>>) extra.getSerializable("Array");
		}

		viewPager = (ViewPager) findViewById(R.id.pager);

		adapter = new FullScreenImageAdapter(Display_photo_Activity.this,arrayList);

		viewPager.setAdapter(adapter);

		viewPager.setCurrentItem(position);
		// Keeps up to 50 pages alive on each side of the current one, so swiping back and forth
		// within that range does not rebuild them.
		viewPager.setOffscreenPageLimit(50);

		
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		
	}
}
