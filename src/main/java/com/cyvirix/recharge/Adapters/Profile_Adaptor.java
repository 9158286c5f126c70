/*
 * Lists account profiles, one map per row, with name, mobile, registration id, address, numbers,
 * division and a status label. Each row's delete icon asks for confirmation, then removes the
 * account from shared preferences and from the list, but never the last one. The change-password
 * button opens a dialog whose own button handler checks the new password fields before calling the
 * change-password service. Selection state is kept in a separate set of positions.
 */
package com.cyvirix.recharge.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.recharge.ChangePass;
import com.cyvirix.recharge.R;
import com.cyvirix.recharge.commons.Utils;
import com.cyvirix.recharge.transporter.Params;
import com.cyvirix.recharge.transporter.Services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class Profile_Adaptor extends ArrayAdapter<Map<String, String>> {
    private Context mContext;
    private ArrayList<Map<String, String>> arrayList;
    private LayoutInflater inflater;
    /**
     * Holds only selected positions, keyed by index, so size() is the selection count.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public Profile_Adaptor(Context context, int resourceId,ArrayList<Map<String, String>> list) {
        super(context, resourceId, list);
        this.mContext=context;
        this.arrayList =	list;
        inflater = LayoutInflater.from(context);
    }

    private class ViewHolder {
        TextView tvName, tvMobile, tvRegid, tv_address, tv_emp_no, tv_extra_no, tv_mem_no,tv_status,tv_division;
        Button btn_change_pass;
        ImageView iv_delete;
    }


    /**
     * Click listeners are set again on every bind, so a recycled row's buttons act on the current
     * position, which is final for that reason.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View rowView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.row_profile_item, null);
            holder.tvName =(TextView) rowView.findViewById(R.id.tv_name);
            holder.tvMobile =(TextView) rowView.findViewById(R.id.tv_mobile);
            holder.tvRegid =(TextView) rowView.findViewById(R.id.tv_reg_id);
            holder.iv_delete =(ImageView) rowView.findViewById(R.id.iv_delete);
            holder.tv_address =(TextView) rowView.findViewById(R.id.tv_address);
            holder.tv_emp_no =(TextView) rowView.findViewById(R.id.tv_emp_no);
            holder.tv_extra_no =(TextView) rowView.findViewById(R.id.tv_extra_no);
            holder.tv_mem_no =(TextView) rowView.findViewById(R.id.tv_mem_no);
            holder.tv_status =(TextView) rowView.findViewById(R.id.tv_status);
            holder.tv_division =(TextView) rowView.findViewById(R.id.tv_division);
            holder.btn_change_pass  =(Button) rowView.findViewById(R.id.btn_change_pass);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText("" + arrayList.get(position).get("perName"));
        holder.tvMobile.setText("" + arrayList.get(position).get("walletLinkMobNo"));
        holder.tvRegid.setText("" + arrayList.get(position).get("regId"));
        // Address and city are joined with spaces and a leading space; "A" and "B" show as " A B".
        holder.tv_address.setText(" " + arrayList.get(position).get("address")+" " + arrayList.get(position).get("city"));
        holder.tv_emp_no.setText("" + arrayList.get(position).get("empNo"));
        holder.tv_extra_no.setText("" + arrayList.get(position).get("extraNo"));
        holder.tv_mem_no.setText("" + arrayList.get(position).get("memNo"));
        holder.tv_division.setText("" + arrayList.get(position).get("division"));
        // The status must be a numeric string, or parseInt throws. Values 1 to 4 get a label, and
        // any other number sets null, which leaves the view empty.
        int status = Integer.parseInt(arrayList.get(position).get("status"));
        String msg;
        switch(status){
            case 1:
                msg = "1 - Active";
                break;
            case 2:
                msg = "2 - Block";
                break;
            case 3:
                msg = "3 - Close";
                break;
            case 4:
                msg = "4 - New Reg";
                break;
            default:
                msg = null;
                break;
        }
        holder.tv_status.setText(msg);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is offered only while more than one account is listed; with a single
                // account the toast is shown instead.
                if(arrayList.size() > 1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Do you want to delete " + arrayList.get(position).get("perName") +" ?");
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The account is removed from preferences by its perId before the map
                            // leaves the list. After remove(position) that index would point to a
                            // different account.
                            Utils.deleteUserFromPref(mContext, arrayList.get(position).get("perId"));
                            arrayList.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("Cancel",null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else{
                    Toast.makeText(mContext, "Atleast One Account Required", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.btn_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // perId must parse as an int, or the click throws before any dialog opens.
                int perId = Integer.parseInt(arrayList.get(position).get("perId"));
                changePassword(perId);
            }
        });

        return rowView;
    }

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


    /**
     * Builds a dialog with three masked single-line fields stacked vertically and sends the change
     * request for the given perID.
     */
    private void changePassword(final int perID) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        builder.setTitle("Change Password");

        final EditText oldPass = new EditText(mContext);
        final EditText newPass = new EditText(mContext);
        final EditText confirmPass = new EditText(mContext);

        oldPass.setSingleLine(true);
        newPass.setSingleLine(true);
        confirmPass.setSingleLine(true);

        oldPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());

        oldPass.setHint("Old Password");
        newPass.setHint("New Password");
        confirmPass.setHint("Confirm Password");


        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(oldPass);
        layout.addView(newPass);
        layout.addView(confirmPass);

        builder.setView(layout);

        // Real handler is attached after show() so the dialog stays open on validation errors
        builder.setPositiveButton("Change Password", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });

        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        // Back and outside touches cannot close it, so only Cancel or the server callback
        // dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

       // getButton returns the button only after show(). Setting its View listener replaces the
       // dialog's automatic dismiss, so failed checks leave it open.
       alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newPassword = newPass.getText().toString();
                String confirmPassword = confirmPass.getText().toString();

                // Only the new and confirm fields are checked: both must be non-empty and equal.
                // The old password is sent unchecked.
                if(!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword) && newPassword.equals(confirmPassword)){
                    SharedPreferences pref = mContext.getSharedPreferences("SocMemPref", Context.MODE_PRIVATE);
                    // When no socId has been saved, "0" is sent.
                    String socId = pref.getString("socId", "0");
                    Services.getInstance().getChangePassword(Params.getChangePassParams(socId,perID,oldPass.getText().toString(),newPassword)).enqueue(new Callback<ChangePass>() {
                        @Override
                        public void onResponse(Response<ChangePass> response, Retrofit retrofit) {
                            // succCode 300 shows the server's message and keeps the dialog open.
                            // Any other code, or a null response or body, closes it without a
                            // message.
                            if(response != null && response.body() != null && response.body().getSuccCode() == 300){
                                Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_LONG).show();

                            }else{
                                alertDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // A network or parsing failure shows a toast and leaves the dialog
                            // open, so the user can try again.
                            Toast.makeText(mContext,"Something went wrong",Toast.LENGTH_LONG).show();

                        }
                    });
                }else{
                    // Also shown when either field is empty, not only on a mismatch.
                    Toast.makeText(mContext,"Passwords not match",Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
