/*
 * Supplies ComboRes items to a spinner, showing each item's display text in black in both the
 * closed view and the drop-down list. Count and item come straight from the values list, and each
 * id equals its position.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.res.ComboRes;

import java.util.List;

public class SpinAdapter extends ArrayAdapter<ComboRes> {
    private Context context;
    private List<ComboRes> values;
    LayoutInflater inflter;
    public SpinAdapter(Context context, int textViewResourceId,
    		List<ComboRes> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
        inflter = LayoutInflater.from(context);
    }

    public int getCount() {
        return values.size();
    }

    public ComboRes getItem(int position) {
        return values.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call without reusing convertView; passing the parent with
		// false applies its layout params without adding the row to it.
		View rowView = inflter.inflate(R.layout.row_combo, parent, false);
		TextView label = (TextView) rowView.findViewById(R.id.tv_lable);
		label.setTextColor(Color.BLACK);
		label.setText(values.get(position).getDisplayText());
		return rowView;
    }


	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View rowView = inflter.inflate(R.layout.row_combo, parent, false);
		TextView label = (TextView) rowView.findViewById(R.id.tv_lable);
		label.setTextColor(Color.BLACK);
		// Drop-down rows get 15 pixels of padding on every side, making them taller than the
		// closed spinner view.
		label.setPadding(15, 15, 15, 15);
		label.setText(values.get(position).getDisplayText());
		return rowView;
	}
}
