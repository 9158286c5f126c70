/*
 * Shows album rows with a title, a subtitle and an image. The image is loaded through the
 * application-wide Universal Image Loader using display options built once in the constructor.
 * Count and item lookups go to ArrayAdapter, which holds the same list object passed in, so the
 * remove method and the base class see the same data. A selection set of positions is kept beside
 * the list, edited by the toggle and select methods and read back through getSelectedIds.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Photo_Album_Adapter extends ArrayAdapter<Map<String, String>> {
    private ArrayList<Map<String, String>>  arrayList;
    private LayoutInflater inflater;
    DisplayImageOptions options;
    private SparseBooleanArray mSelectedItemsIds;

	public Photo_Album_Adapter(Context context, int resourceId,ArrayList<Map<String, String>> list) {
	super(context, resourceId, list);
	mSelectedItemsIds = new SparseBooleanArray();
	this.arrayList =	list;
    inflater = LayoutInflater.from(context);
    // Images are cached in memory and on disk and rotated according to their EXIF data. The
    // picture icon appears when the URL is empty or loading fails.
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
		TextView textView2;
		ImageView  imageView1 ;
	}

	


	/**
	 * ArrayAdapter counts the same list object stored in arrayList, so removals through remove()
	 * are reflected here.
	 */
	public  int getCount() {
		return super.getCount();
	}

	public  Map<String, String> getItem(int position) {
		return super.getItem(position);
	}

	public  long getItemId(int position) {
		return super.getItemId(position);
	}

	/**
	 * The views are found once per inflated row and reused through the tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.row_photo_album_list, null);
			holder.textView1 =(TextView) rowView.findViewById(R.id.textView1);
			holder.textView2  =(TextView) rowView.findViewById(R.id.textView2);
			holder.imageView1  =(ImageView) rowView.findViewById(R.id.image_icon);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(arrayList.get(position ).get("album_title"));
		holder.textView2.setText(arrayList.get(position ).get("sub_title"));
		// Called on every bind, so a recycled row's image view is handed the new URL instead of
		// showing the previous album.
		SocMemApplication.imageLoader.displayImage(arrayList.get(position ).get("image_url"), holder.imageView1, options);

		return rowView;
	}

	/**
	 * Removes from the shared list directly, then refreshes, so the count and the rows follow the
	 * change.
	 */
	public void remove(Map<String, String> object) {
		arrayList.remove(object);
		notifyDataSetChanged();
		}


	public List<Map<String, String>> getList() {
		return arrayList;
		}

	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
		}

	/**
	 * Replaces the set rather than clearing it; a reference returned earlier by getSelectedIds
	 * still holds the old positions.
	 */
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
