/*
 * Binds each map to a row_common row showing date, title and details, plus an extra line, a staff
 * line and a title background colour that each appear only when their data is present. Beside
 * binding, it keeps a set of selected positions that toggleSelection, selectView and
 * removeSelection change, each followed by a list refresh. getView never reads this set, so
 * callers get it through getSelectedIds and getSelectedCount.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.recharge.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class News_List_Adaptor  extends ArrayAdapter<Map<String, String>> {
    private ArrayList<Map<String, String>> arrayList;
    private LayoutInflater inflater;
    /**
     * Holds only selected positions: deselecting deletes the key, so the size equals the number of
     * selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public News_List_Adaptor(Context context, int textViewResourceId,
                             ArrayList<Map<String, String>> arrList) {
        // The same list goes to ArrayAdapter and to arrayList, so the count the adapter reports
        // and the rows read here stay in step.
        super(context, textViewResourceId, arrList);
        mSelectedItemsIds = new SparseBooleanArray();
        arrayList = arrList;
        inflater = LayoutInflater.from(context);
    }

    private class ViewHolder {
        TextView txtDate,tv_title,tv_extra,tv_details,tv_staff_name;
        LinearLayout title_layout;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_common, null);
            holder.title_layout=(LinearLayout)convertView.findViewById(R.id.title_layout);
            holder.txtDate = (TextView) convertView.findViewById(R.id.tv_date);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);

            holder.tv_extra = (TextView) convertView.findViewById(R.id.tv_extra);

            holder.tv_staff_name = (TextView) convertView.findViewById(R.id.tv_staff_name);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtDate.setText(arrayList.get(position).get("date_time"));
        holder.tv_title.setText(arrayList.get(position).get("title"));
        holder.tv_details.setText(arrayList.get(position).get("details"));

        // Every map needs an "extra" key; an empty value hides the line, so a recycled row does
        // not keep old extra text.
        if (!arrayList.get(position).get("extra").equals("")) {
            holder.tv_extra.setVisibility(View.VISIBLE);
            holder.tv_extra.setText(arrayList.get(position).get("extra"));
        } else {
            holder.tv_extra.setVisibility(View.GONE);
        }

        // The staff line is optional: it shows only when entry_by_name exists and is non-empty,
        // joined to entry_date_time with " - ".
        if (arrayList.get(position).containsKey("entry_by_name")) {
            if (arrayList.get(position).get("entry_by_name").equals("")) {
                holder.tv_staff_name.setVisibility(View.GONE);
            } else {
                holder.tv_staff_name.setVisibility(View.VISIBLE);
                holder.tv_staff_name.setText(arrayList.get(position).get("entry_by_name") + " - " + arrayList.get(position).get("entry_date_time"));
            }
        } else {
            holder.tv_staff_name.setVisibility(View.GONE);
        }


        // Cleared first, so a row with an empty or unreadable color does not keep a recycled row's
        // title color.
        holder.title_layout.setBackgroundColor(Color.TRANSPARENT);
        // "title_bg_color" must be present in every map; an empty value leaves the title
        // transparent.
        if (!(arrayList.get(position).get("title_bg_color").equals(""))) {
            try{
                // The color may come with or without the leading '#'
                if(!arrayList.get(position).get("title_bg_color").startsWith("#")){
                    // A bare value gets its '#' added, so "1E88E5" and "#1E88E5" give the same
                    // colour; Color.parseColor throws on anything else, which is caught and keeps
                    // the transparent background.
                    holder.title_layout.setBackgroundColor(Color.parseColor("#" + arrayList.get(position).get("title_bg_color")));
                }else{
                    holder.title_layout.setBackgroundColor(Color.parseColor(arrayList.get(position).get("title_bg_color")));
                }

            }
            catch (Exception ex) {

            }


        }

        return convertView;
    }

    @Override
    public void remove(Map<String, String> object) {
        // Removes the first map equal to the argument from the shared list and refreshes without
        // touching the selection set, so positions stored there may now point at other rows.
        arrayList.remove(object);
        notifyDataSetChanged();
    }

    public List<Map<String, String>> getList() {
        return arrayList;
    }


    public void toggleSelection(int position) {
        // An absent position reads as false, so the first toggle selects it and the second removes
        // it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // Replaces the set instead of clearing it, so an array fetched earlier from getSelectedIds
        // keeps the old selection.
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
        // Counts selected positions only, because unselected ones are deleted rather than stored
        // as false.
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

}
