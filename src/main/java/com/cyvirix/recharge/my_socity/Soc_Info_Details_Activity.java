/*
 * Shows one information page built from three intent extras: title, sub_title and html_string. A
 * missing extra is shown as empty text, and the body is rendered from HTML with tappable links.
 */
package com.cyvirix.recharge.my_socity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.cyvirix.recharge.R;

/**
 * Shows one society information page: title, sub-title and the HTML body passed as extras.
 */
public class Soc_Info_Details_Activity extends Activity {

	TextView top_bar_txtTitle, tv_sub_title, tv_details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soc_info_details_screen);

		top_bar_txtTitle = (TextView) findViewById(R.id.top_bar_txtTitle);
		tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
		tv_details = (TextView) findViewById(R.id.tv_details);

		String title = getIntent().getStringExtra("title");
		String subTitle = getIntent().getStringExtra("sub_title");
		String html = getIntent().getStringExtra("html_string");

		top_bar_txtTitle.setText(title == null ? "" : title);
		tv_sub_title.setText(subTitle == null ? "" : subTitle);
		// A null html extra becomes "" before Html.fromHtml turns the tags into styled text.
		tv_details.setText(Html.fromHtml(html == null ? "" : html));
		// Without LinkMovementMethod, links in the rendered HTML would show but would not respond
		// to taps.
		tv_details.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
