/*
 * Shows each string map as a row_director_list row with name, email, designation, mobile, remarks
 * and a photo loaded by Glide. Each row's background colour cycles through Utils.colors by
 * position. Rows are recycled through a ViewHolder kept in the view tag. The list is shared with
 * the base ArrayAdapter, so remove and getList act on the displayed data. A position-keyed
 * SparseBooleanArray tracks the selected rows, and each change to it redraws the list.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Director_List_Adaptor extends ArrayAdapter<Map<String, String>> {


	private ArrayList<Map<String, String>> arrayList;
	private Context context;
	private LayoutInflater inflater;

	// Selected View in List
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public Director_List_Adaptor(Context context, int resourceId, ArrayList<Map<String, String>> arrayList1) {
		super(context, resourceId, arrayList1);
		this.arrayList = arrayList1;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/*private view holder class*/
	private class ViewHolder {

		LinearLayout title_layout;
		TextView tvName,tvEmail,tvDesignation,tv_mobile,tv_remark;
		ImageView imageIcon;

	}

	/**
	 * Every visibility and image is set on both paths, because a recycled row still shows the
	 * previous item's state.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_director_list, null);
			holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
			holder.tvDesignation = (TextView) convertView.findViewById(R.id.tv_designation);
			holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.image_icon);

			convertView.setTag(holder);

		}
		else{
			holder = (Director_List_Adaptor.ViewHolder) convertView.getTag();
		}
		// Each map needs name, email, designation, mobile and remarks entries, since toString is
		// called on each before the emptiness checks.
		holder.tvName.setText(arrayList.get(position).get("name").toString());
		holder.tvEmail.setText(arrayList.get(position).get("email").toString());
		holder.tvDesignation.setText(arrayList.get(position).get("designation").toString());
		holder.tv_mobile.setText(arrayList.get(position).get("mobile").toString());
		holder.tv_remark.setText(arrayList.get(position).get("remarks").toString());

		// TextUtils.isEmpty treats null and "" alike, so a director with no email gets the email
		// line removed from the layout, not left blank.
		if (TextUtils.isEmpty(arrayList.get(position).get("email"))){
			holder.tvEmail.setVisibility(View.GONE);
		}
		else{
			holder.tvEmail.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(arrayList.get(position).get("remarks"))){
			holder.tv_remark.setVisibility(View.GONE);
		}
		else{
			holder.tv_remark.setVisibility(View.VISIBLE);
		}

		// A non-empty photo value is handed to Glide as the image source; otherwise the bundled
		// placeholder drawable is loaded so the recycled image is replaced.
		if(!TextUtils.isEmpty(arrayList.get(position).get("photo"))){
			Glide.with(context).load(arrayList.get(position).get("photo")).into(holder.imageIcon);
		}
		else{
			Glide.with(context).load(R.drawable.ic_user_placeholder).into(holder.imageIcon);
		}

		// The modulo keeps the index inside the array: with 4 colours, position 5 uses colors[1]
		// and position 8 uses colors[0].
		int colorPos = position % Utils.colors.length;
		convertView.setBackgroundColor(Utils.colors[colorPos]);

		return convertView;
	}

	/**
	 * The item is taken out of the list shared with ArrayAdapter and the view refreshed; selection
	 * keys are not shifted.
	 */
	public void remove(Map<String, String> object) {

		arrayList.remove(object);
		notifyDataSetChanged();
	}

	public List<Map<String, String>> getList() {
		return arrayList;
	}

	/**
	 * A missing key reads as false, so the first toggle selects a position and the next deselects
	 * it.
	 */
	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	// Remove selection after unchecked
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	// Item checked on selection
	public void selectView(int position, boolean value) {
		// Only true entries are kept, so size equals the selected count.
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);

		notifyDataSetChanged();
	}

	// Get number of selected item
	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	// Get total selected item
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}
}
