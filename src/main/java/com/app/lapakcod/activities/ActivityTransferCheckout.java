/*
 * Follows ActivityOrderCheckout's flow but supplies its own layout, title and showOrder. showOrder
 * shows the amount to pay and wires the photo slots to the order's id. The static showBanks
 * fetches the bank list into a text view and is shared with ActivityTransfer.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.models.Order;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** After a transfer checkout: the order, the amount to pay, the bank accounts and the upload of the transfer proof. */
public class ActivityTransferCheckout extends ActivityOrderCheckout {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_transfer_checkout);
        showBanks(findViewById(R.id.bank));
    }

    @Override
    int layout() {
        return R.layout.activity_transfer_checkout;
    }

    @Override
    void showOrder(Order order) {
        ((TextView) findViewById(R.id.jumlah_transfer)).setText("Rp " + String.format(Locale.GERMAN, "%1$,.0f", order.getOrder_price()));
        // The photos upload to Constant.URLIMAGE under this order's id.
        setupFoto(Constant.URLIMAGE, order.getOrder_id());
    }

    /** Lists the accounts a transfer is paid into. */
    static void showBanks(final TextView view) {
        JsonArrayRequest request = new JsonArrayRequest(Constant.GET_BANK, response -> {
            StringBuilder text = new StringBuilder();
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject bank = response.getJSONObject(i);
                    text.append(bank.getString("nm_bank")).append(" ").append(bank.getString("no_bank"))
                            .append("\na.n. ").append(bank.getString("id_bank")).append("\n\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.setText(text.toString().trim());
        }, error -> {
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
