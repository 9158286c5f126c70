/*
 * Binds transaction maps to row_one_transaction_item rows showing scheme name, unique number, a
 * "Rec" or "Pay" type line, amount and detail. Receipts are coloured with the accent colour and
 * all others red. Row backgrounds cycle through Utils.colors by position. Selected positions are
 * kept in a SparseBooleanArray that the selection methods update and that getView never reads.
 */
package com.cyvirix.recharge.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class One_Transaction_Adaptor  extends ArrayAdapter<Map<String, String>> {
    private ArrayList<Map<String, String>> arrayList;
    private LayoutInflater inflater;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Kept for ContextCompat.getColor when colouring receipt rows.
     */
    Context context;

    public One_Transaction_Adaptor(Context context, int textViewResourceId,
                                   ArrayList<Map<String, String>> arrList) {
        super(context, textViewResourceId, arrList);
        mSelectedItemsIds = new SparseBooleanArray();
        arrayList = arrList;
        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    private class ViewHolder {
        TextView tv_scheme_name,tv_unique_id,tv_amount,tv_trans_detail,tv_trans_type;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.row_one_transaction_item, null);
            holder.tv_scheme_name = (TextView) convertView.findViewById(R.id.tv_scheme_name);

            holder.tv_unique_id = (TextView) convertView.findViewById(R.id.tv_unique_id);

            holder.tv_trans_type = (TextView) convertView.findViewById(R.id.tv_trans_type);

            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);

            holder.tv_trans_detail = (TextView) convertView.findViewById(R.id.tv_trans_detail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_scheme_name.setText(arrayList.get(position).get("sssName"));
        holder.tv_unique_id.setText(arrayList.get(position).get("sUniqNo"));

        String recPay="Rec";
        // Only "R", in either case, counts as a receipt; any other value, such as "P", gives
        // "Pay", and every map must hold sRecPay.
        if(arrayList.get(position).get("sRecPay").equalsIgnoreCase("R"))
            recPay="Rec";
        else
            recPay="Pay";


        String tranType=arrayList.get(position).get("sTranType");

        // For example, sRecPay "P" with sTranType "Cash" gives "Pay - Cash"; an absent type shows
        // as "null" through concatenation.
        holder.tv_trans_type.setText(recPay + " - " +tranType);
        holder.tv_amount.setText(arrayList.get(position).get("sTranAmt"));
        holder.tv_trans_detail.setText(arrayList.get(position).get("sTranDetail"));

        // Both colours are set on every bind, so a recycled receipt row never keeps the accent
        // colour on a payment.
        if(arrayList.get(position).get("sRecPay").equalsIgnoreCase("R")) {
            holder.tv_trans_type.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            holder.tv_amount.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }
        else {
            holder.tv_trans_type.setTextColor(Color.RED);
            holder.tv_amount.setTextColor(Color.RED);
        }

            // Cycle row backgrounds through the shared palette
            int newPos=position%Utils.colors.length;
            // With a four-colour array, position 6 uses 6 % 4 = 2; the array must not be empty, or
            // the modulo throws ArithmeticException.
            convertView.setBackgroundColor(Utils.colors[newPos]);

        return convertView;
    }

    @Override
    public void remove(Map<String, String> object) {
        // Edits the shared list directly and refreshes; the selection set is left as it was.
        arrayList.remove(object);
        notifyDataSetChanged();
    }

    public List<Map<String, String>> getList() {
        return arrayList;
    }


    public void toggleSelection(int position) {
        // A position not in the set reads as false, so each call flips its selection.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // A new array replaces the old one, so earlier results of getSelectedIds keep the former
        // selection.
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
        // Counts selected positions only, since deselecting deletes the key instead of storing
        // false.
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

}
