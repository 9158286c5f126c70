/*
 * Fills grid cells, each with a title and an image taken from a map's "title" and "image_url"
 * keys. The image goes through the application-wide image loader with caching options built in the
 * constructor. A set of selected positions is kept beside the data, changed only through the
 * toggle and select methods, each of which refreshes the grid.
 */
package com.cyvirix.recharge.Adapters;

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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class Photo_Gallary_Adapter extends ArrayAdapter<Map<String, String>> {
    private ArrayList<Map<String, String>>  arrayList;
    private LayoutInflater inflater;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Starts out empty and holds only selected positions, so getSelectedCount is its size.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public Photo_Gallary_Adapter(Context context, int resourceId,ArrayList<Map<String, String>> list) {
	super(context, resourceId, list);

	this.arrayList =	list;
    inflater = LayoutInflater.from(context);

        // Empty or failed image URLs both fall back to the picture icon. Results are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.drawable.ic_action_picture)
                .showImageOnFail(R.drawable.ic_action_picture)
        .build();
	}


	private class ViewHolder {
		TextView textView1;
		ImageView  imageView1 ;
	}

	/**
	 * A new cell is inflated only when no recycled view is offered; otherwise the stored holder is
	 * reused and its text and image are overwritten.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.grid_row_layout, null);
			holder.imageView1 =(ImageView) rowView.findViewById(R.id.imageView1);
			holder.textView1  =(TextView) rowView.findViewById(R.id.textView1);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.textView1.setText(arrayList.get(position ).get("title"));
		SocMemApplication.imageLoader.displayImage(arrayList.get(position ).get("image_url"), holder.imageView1, options);

		return rowView;
	}

	/**
	 * Works on the same list the base ArrayAdapter was given, so the grid count drops along with
	 * it.
	 */
	public void remove(Map<String, String> object) {
		arrayList.remove(object);
		notifyDataSetChanged();
		}


	/**
	 * Returns the live list, not a copy, so a caller's changes show up after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<Map<String, String>> getList() {
		return arrayList;
		}

	/**
	 * An unset position reads false, so toggling it selects it.
	 */
	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
		}

	public void removeSelection() {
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
