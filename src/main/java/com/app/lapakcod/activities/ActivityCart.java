/*
 * Lists the cart rows held by DBHelper, lets the user rescale or delete a row through a dialog,
 * and sends the whole cart to the order endpoint before opening ActivityCheckout. Each row is a
 * list read by position: 0 the id, 1 the name, 2 the quantity, 3 the row's total price, 4 and 5
 * further amounts scaled with the quantity, 7 the image file, 8 the weight and 9 the seller id.
 * onResume and every dialog action go through getDataFromDatabase. It reloads the rows, recomputes
 * the totals and refreshes the adapter, keeping data and the screen in step.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;
import com.app.lapakcod.utilities.DBHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The cart (DBHelper rows): change a quantity or remove a row, then check out. */
public class ActivityCart extends FormActivity {

    /**
     * Shared by the adapter and the order code. It is refilled in place so the adapter keeps
     * reading the same list.
     */
    private final ArrayList<ArrayList<Object>> data = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter = new CartAdapter();
    private DBHelper dbhelper;
    private String currency_code;
    private TextView txt_total, txt_empty;
    private View lyt_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_cart, getString(R.string.title_cart));

        currency_code = getIntent().getStringExtra("currency_code");
        dbhelper = new DBHelper(this);
        // The database is opened once here; onResume and the dialog reuse this helper.
        dbhelper.openDataBase();

        txt_total = findViewById(R.id.txt_total);
        txt_empty = findViewById(R.id.txt_empty);
        lyt_order = findViewById(R.id.lyt_order);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_checkout).setOnClickListener(this::lanjutOrder);
    }

    /** Hands the cart to the backend, which works out its shipping cost and amount due, then opens the checkout. */
    private void lanjutOrder(View button) {
        StringBuilder list = new StringBuilder();
        double total = 0;
        int berat = 0;
        // Two rows, id 12 with quantity 2 and id 15 with quantity 1, build
        // {"0":12,"qty0":2},{"1":15,"qty1":1}, with the trailing comma left in.
        for (int i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);
            // the items as ActivityCheckout lists them in order_list_id
            list.append("{\"" + i + "\":" + row.get(0) + ",\"qty" + i + "\":" + row.get(2) + "},");
            total += Double.parseDouble(row.get(3).toString());
            berat += Integer.parseInt(row.get(8).toString());
        }
        Map<String, String> params = new HashMap<>();
        params.put("order_list_id", list.toString());
        // The total is rounded to a whole amount, so 149999.6 becomes 150000. The weight is a
        // plain sum of each row's integer weight.
        params.put("order_total", String.valueOf(Math.round(total)));
        params.put("berat", String.valueOf(berat));
        // The seller is taken from the first row alone.
        params.put("seller_id", data.get(0).get(9).toString());
        // The response body is not read; reaching the listener is what opens the checkout.
        post(Constant.URL_LANJUT_ORDER, params, button, response -> startActivity(new Intent(this, ActivityCheckout.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up any change to the cart table made while this screen
        // was hidden.
        getDataFromDatabase();
    }

    private void getDataFromDatabase() {
        data.clear();
        data.addAll(dbhelper.getAllData());
        double total = 0;
        int quantity = 0;
        for (ArrayList<Object> row : data) {
            // Quantity counts units, not rows: a row of 3 and a row of 2 give 5.
            quantity += Integer.parseInt(row.get(2).toString());
            total += Double.parseDouble(row.get(3).toString());
        }
        // With an empty cart the total reads 0 and only the empty message shows.
        txt_total.setText("Total : " + currency_code + " " + rupiah(total));
        txt_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        lyt_order.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
        // The unit count is kept in default preferences under the user id followed by "getCart".
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString(str_userid + "getCart", String.valueOf(quantity)).apply();
        mAdapter.notifyDataSetChanged();
    }

    /** The quantity dialog of a row: a new quantity scales the row's totals; Hapus removes the row. */
    private void quantityDialog(ArrayList<Object> row) {
        // The id and current quantity are read before the dialog opens, and both buttons act on
        // these values.
        final long id = Long.parseLong(row.get(0).toString());
        final double qty = Double.parseDouble(row.get(2).toString());
        View dialogView = LayoutInflater.from(this).inflate(R.layout.input_dialog, null);
        final EditText edtQuantity = dialogView.findViewById(R.id.userInputDialog);
        edtQuantity.setText(row.get(2).toString());
        new AlertDialog.Builder(this)
                .setTitle(row.get(1).toString())
                .setView(dialogView)
                .setPositiveButton(R.string.dialog_option_change, (dialog, which) -> {
                    String input = edtQuantity.getText().toString();
                    // An empty box counts as 0. Like any value below 1, it is refused with a toast
                    // and the row is left unchanged.
                    int newQty = input.isEmpty() ? 0 : Integer.parseInt(input);
                    if (newQty <= 0) {
                        Toast.makeText(getApplicationContext(), R.string.msg_stock_below_0, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each amount is scaled by the ratio of new to old quantity. Changing quantity
                    // 2, total 50000 and weight 400 to quantity 3 gives factor 1.5, a total of
                    // 75000 and a weight of 600, rounded to a whole number.
                    double f = newQty / qty;
                    dbhelper.updateData(id, newQty, Double.parseDouble(row.get(3).toString()) * f,
                            Double.parseDouble(row.get(4).toString()) * f, Double.parseDouble(row.get(5).toString()) * f,
                            (int) Math.round(Double.parseDouble(row.get(8).toString()) * f));
                    getDataFromDatabase();
                })
                .setNeutralButton(R.string.dialog_option_delete, (dialog, which) -> {
                    dbhelper.deleteData(id);
                    getDataFromDatabase();
                })
                .setNegativeButton(R.string.dialog_option_cancel, null)
                .show();
    }

    /**
     * German grouping with no decimals, so 1234567.4 prints as 1.234.567.
     */
    private static String rupiah(double value) {
        return String.format(Locale.GERMAN, "%1$,.0f", value);
    }

    private class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row view.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ArrayList<Object> row = data.get(position);
            View v = holder.itemView;
            double qty = Double.parseDouble(row.get(2).toString());
            // The stored price is the row total, and the unit price shown is price divided by
            // quantity: 75000 over 3 shows 25.000.
            double price = Double.parseDouble(row.get(3).toString());
            ((TextView) v.findViewById(R.id.name)).setText(row.get(1).toString());
            ((TextView) v.findViewById(R.id.quantity)).setText(row.get(2) + " x " + currency_code + " " + rupiah(price / qty));
            ((TextView) v.findViewById(R.id.total)).setText(currency_code + " " + rupiah(price));
            // Spaces in the file name become %20 so the image URL stays valid.
            Picasso.with(ActivityCart.this)
                    .load(Constant.BASEURL + "/upload/product/" + row.get(7).toString().replace(" ", "%20"))
                    .placeholder(R.drawable.ic_loading)
                    .into((ImageView) v.findViewById(R.id.image));
            // The click captures this row's list, so the dialog edits the row bound here.
            v.setOnClickListener(view -> quantityDialog(row));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
