package com.cyvirix.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * First step of Add Funds: the amount and how it is paid (bank, UPI or online).
 */
public class AddFundsFirst extends Fragment {

    private EditText et_Amount;

    public AddFundsFirst() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_add_funds_first, container, false);
        et_Amount = (EditText) rootview.findViewById(R.id.etAmount);
        Button btnBank = (Button) rootview.findViewById(R.id.btn_bank);
        Button btnUpi = (Button) rootview.findViewById(R.id.btn_upi);
        Button btnOnline = (Button) rootview.findViewById(R.id.btn_online);

        btnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = getAmount();
                if (amount != null) {
                    open(new AddFundBank(), amount);
                }
            }
        });
        btnUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = getAmount();
                if (amount != null) {
                    open(new AddFundUpi(), amount);
                }
            }
        });
        btnOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = getAmount();
                if (amount != null) {
                    Intent intent = new Intent(getActivity(), AddFundsOnlineAct.class);
                    intent.putExtra("AMOUNT", amount);
                    startActivity(intent);
                }
            }
        });
        return rootview;
    }

    /**
     * The entered amount, or null (with a message) when it is empty or not above zero.
     */
    private String getAmount() {
        String amount = et_Amount.getText().toString().trim();
        if (amount.length() == 0) {
            Toast.makeText(getActivity(), "Please enter the Amount!", Toast.LENGTH_LONG).show();
            return null;
        }
        try {
            if (Integer.parseInt(amount) < 1) {
                Toast.makeText(getActivity(), "Amount must be greater than zero!", Toast.LENGTH_LONG).show();
                return null;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Please enter a valid Amount!", Toast.LENGTH_LONG).show();
            return null;
        }
        return amount;
    }

    private void open(Fragment fragment, String amount) {
        Bundle args = new Bundle();
        args.putString("AMOUNT", amount);
        fragment.setArguments(args);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack("tag")
                .commit();
    }
}
