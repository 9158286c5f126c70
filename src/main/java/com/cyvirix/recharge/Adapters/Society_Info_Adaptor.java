/*
 * Shows maps with title, sub_title and image_url keys as rows of row_soc_info_list, loading each
 * image through the shared SocMemApplication image loader. The display options cache images in
 * memory and on disk and fall back to a placeholder icon for an empty URI or a failed load. Rows
 * are recycled through a ViewHolder, and a position-based selection set supports multi-select.
 */
package com.cyvirix.recharge.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.my_socity.SocMemApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Society_Info_Adaptor extends ArrayAdapter<Map<String, String>> {

	DisplayImageOptions options;
	private LayoutInflater inflater;
	private ArrayList<Map<String, String>> arrayList;
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public Society_Info_Adaptor(Context context, int resource, ArrayList<Map<String, String>> arrayList) {
		super(context, resource, arrayList);
		this.arrayList = arrayList;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageForEmptyUri(R.drawable.ic_action_picture).showImageOnFail(R.drawable.ic_action_picture).build();
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		View rowView;
		// Inflates and caches the three views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.row_soc_info_list, null);
			holder.textView2 = (TextView) rowView.findViewById(R.id.textView2);
			holder.textView1 = (TextView) rowView.findViewById(R.id.textView1);
			holder.imageView1 = (ImageView) rowView.findViewById(R.id.image_icon);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}
		holder.textView1.setText(arrayList.get(position).get("title"));
		holder.textView2.setText(arrayList.get(position).get("sub_title"));

		// Each bind calls displayImage again, so a recycled ImageView is given the current row's
		// URL.
		SocMemApplication.imageLoader.displayImage(arrayList.get(position).get("image_url"), holder.imageView1, options);

		return rowView;
	}

	private class ViewHolder {
		ImageView imageView1;
		TextView textView1, textView2;
	}

	@Override
	public void remove(Map<String, String> object) {
		// Removes from arrayList, the same list handed to the superclass, so getCount and getItem
		// reflect the removal once notifyDataSetChanged runs.
		arrayList.remove(object);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy; changes made through it do not call
	 * notifyDataSetChanged.
	 */
	public List<Map<String, String>> getList() {
		return arrayList;
	}

	/*** METHODS FOR MULTI SELECTION ***/
	public void toggleSelection(int position) {
		// Positions absent from the set read as false, so toggling alternates between select and
		// deselect.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// A fresh array is assigned, leaving any reference taken earlier from getSelectedIds
		// holding the old selection.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

}
