/*
 * Lists downloadable forms as row_download_form_list rows with a title and an update time. Tapping
 * a row's download icon passes that row's downloadpath to a new DownloadTask. Rows are recycled
 * through a ViewHolder stored in the view tag. The list is shared with the base ArrayAdapter, so
 * remove and getList work on the displayed data. A SparseBooleanArray keyed by position holds the
 * selected rows, and each change to it redraws the list.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.recharge.DownloadTask;
import com.cyvirix.recharge.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Form_List_Adaptor extends ArrayAdapter<Map<String, String>> {


	private ArrayList<Map<String, String>> arrayList;
	private Context context;
	private LayoutInflater inflater;

	// Selected View in List
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public Form_List_Adaptor(Context context, int resourceId, ArrayList<Map<String, String>> arrayList1) {
		super(context, resourceId, arrayList1);
		this.arrayList = arrayList1;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/*private view holder class*/
	private class ViewHolder {

		LinearLayout title_layout;
		TextView tv_update_time,tv_title;
		ImageView ivDownload;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_download_form_list, null);
			holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
			holder.tv_update_time = (TextView) convertView.findViewById(R.id.tv_updated_time);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.ivDownload = (ImageView) convertView.findViewById(R.id.ic_download);
			convertView.setTag(holder);

		}
		else{
			holder = (Form_List_Adaptor.ViewHolder) convertView.getTag();
		}

		// Both values go in as they are; a missing key sets null text instead of failing.
		holder.tv_title.setText(arrayList.get(position).get("title"));
		holder.tv_update_time.setText(arrayList.get(position).get("udatetime"));

		// The listener is replaced on every bind, so a recycled icon triggers the download for the
		// row now shown at this position, not the one it was created for.
		holder.ivDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty path starts no download; the map must still have a downloadpath entry,
				// because equals is called on it.
				if (!arrayList.get(position).get("downloadpath").equals("")){
					// A new task is built for each click, so tapping twice starts two downloads of
					// the same path.
					DownloadTask LoadTask = new DownloadTask(context);
					LoadTask.execute(arrayList.get(position).get("downloadpath"));
				}

			}
		});

		return convertView;
	}

	/**
	 * Removes from the list shared with ArrayAdapter; selection keys stay tied to the old
	 * positions.
	 */
	public void remove(Map<String, String> object) {

		arrayList.remove(object);
		notifyDataSetChanged();
	}

	public List<Map<String, String>> getList() {
		return arrayList;
	}

	/**
	 * SparseBooleanArray.get defaults to false, so the first toggle selects a position.
	 */
	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	// Remove selection after unchecked
	public void removeSelection() {
		// Replacing the array leaves any earlier getSelectedIds result holding the previous
		// selection.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	// Item checked on selection
	public void selectView(int position, boolean value) {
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
