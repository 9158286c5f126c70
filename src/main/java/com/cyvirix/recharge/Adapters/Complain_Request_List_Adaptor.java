/*
 * Shows each map in a list as a row_common row with a formatted date, a title, details and an
 * optional extra line. It also keeps a set of selected rows keyed by position. The list given to
 * the constructor is the same one the base ArrayAdapter holds, so remove and getList act on the
 * data the ListView draws, and each change calls notifyDataSetChanged to redraw.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Complain_Request_List_Adaptor extends ArrayAdapter<Map<String, Object>> {

    private Context mContext;
    private ArrayList<Map<String,Object>> arrayList;
    private LayoutInflater inflater;

    // Selected View in List
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    /**
     * The same list reference goes to the superclass and to arrayList, so ArrayAdapter's getCount
     * and getItem see the items that remove takes out.
     */
    public Complain_Request_List_Adaptor(Context context, int resourceId, ArrayList<Map<String, Object>> arrayList1) {
        super(context, resourceId, arrayList1);
        mContext = context;
        arrayList = arrayList1;
        inflater = LayoutInflater.from(context);
    }

    /*private view holder class*/
    private class ViewHolder {

        LinearLayout title_layout;
        TextView txtDate,tv_title,tv_details,tv_extra,tv_staff_name;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row is inflated and its child views looked up once; the holder is stored as the
        // row's tag so that recycled rows skip findViewById.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_common, null);
            holder.title_layout = (LinearLayout) convertView.findViewById(R.id.title_layout);
            holder.txtDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_details = (TextView) convertView.findViewById(R.id.tv_details);
            holder.tv_extra = (TextView) convertView.findViewById(R.id.tv_extra);
            holder.tv_staff_name = (TextView) convertView.findViewById(R.id.tv_staff_name);
            convertView.setTag(holder);

        }
        else{
            holder = (Complain_Request_List_Adaptor.ViewHolder) convertView.getTag();
        }

        // Each map needs dateTime, title and details entries, because toString is called on each
        // one.
        holder.txtDate.setText(Utils.GetIndianDateFormat(arrayList.get(position).get("dateTime").toString()));
        holder.tv_title.setText(arrayList.get(position).get("title").toString());
        holder.tv_details.setText(arrayList.get(position).get("details").toString());

        // The value is compared with the String "0": extra "0" hides the line, while extra
        // "Pending" shows it. Visibility is set in both branches because a recycled row may carry
        // the other state.
        if(!arrayList.get(position).get("extra").equals("0")){
            holder.tv_extra.setVisibility(View.VISIBLE);
            holder.tv_extra.setText(arrayList.get(position).get("extra").toString());
        }
        else{
            holder.tv_extra.setVisibility(View.GONE);
        }
        holder.tv_staff_name.setVisibility(View.GONE);

        return convertView;
    }

    public void remove(Map<String, Object> object) {

        arrayList.remove(object);
        notifyDataSetChanged();
    }

    public List<Map<String, Object>> getList() {
        return arrayList;
    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so toggling position 3 once selects
     * it and toggling it again deselects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    // Remove selection after unchecked
    public void removeSelection() {
        // A fresh array replaces the old one, so an array taken earlier from getSelectedIds keeps
        // the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Item checked on selection
    public void selectView(int position, boolean value) {
        // Only true entries are stored, which keeps getSelectedCount equal to the number of
        // selected rows.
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
        // Keys are row positions, and remove does not shift them when an item leaves the list.
        return mSelectedItemsIds;
    }
}
