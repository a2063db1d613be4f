/*
 * Builds a resend request for an order on the shared order-form layout. It relabels the layout's
 * hint and button and shows the order's code, customer and items from the extras. The photo part
 * is set up with the resend image URL and the order id. The button posts the order id and the
 * trimmed note, and when the response comes back it shows the message and closes the screen.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Asks to send a refused order (extras id, name, code, pesanan, phone) again, with a note and photos if wanted. */
public class ActivityKirimulang extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_order_form, "Kirim Ulang Pesanan");
        // Kept final because the click listener reads the id from it again when posting.
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.order_info)).setText("Kode Pesanan : " + intent.getStringExtra("code")
                + "\nNama : " + intent.getStringExtra("name") + " - " + intent.getStringExtra("phone")
                + "\nPesanan : " + intent.getStringExtra("pesanan"));
        // The form's reason field serves as the resend note here, and it may be left empty.
        final EditText keterangan = findViewById(R.id.alasan);
        keterangan.setHint("Keterangan kirim ulang");
        // Tied to the same order id that the button's post sends.
        setupFoto(Constant.URLIMAGEKIRIMULANG, intent.getStringExtra("id"));
        final Button btn_kirim = findViewById(R.id.btn_kirim);
        btn_kirim.setText("KIRIM ULANG");
        btn_kirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", intent.getStringExtra("id"));
                params.put("keterangan", keterangan.getText().toString().trim());
                post(Constant.URL_KIRIMULANG, params, btn_kirim, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Toast.makeText(ActivityKirimulang.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}
