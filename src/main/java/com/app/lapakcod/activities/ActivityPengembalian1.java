/*
 * Shows a return in progress and lets the user save one text value for it or cancel it. The title,
 * the three script URLs, the saved field's key and its hint are plain fields, which is how
 * ActivityPengembalian2 reuses the screen for a refund account instead of a receipt number.
 * readOrder fills the reason, the current value and up to two photos from the detail script.
 * Saving and cancelling both go through kirim, which adds the order id and closes the screen on
 * the server's answer.
 */
package com.app.lapakcod.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A return under way (order state 8): its reason and photos, the receipt number of the item sent back, and its cancel. */
public class ActivityPengembalian1 extends FormActivity {

    /**
     * These are read in onCreate, so a subclass must assign them in its constructor, before
     * onCreate runs, for its values to take effect.
     */
    String title = "Pengembalian", urlDetail = Constant.URL_PRODUCTRETUR, urlSimpan = Constant.URL_RESIPENGEMBALIAN,
            urlBatal = Constant.URL_CANCELRETUR, kunci = "resi", petunjuk = "Nomor resi pengiriman barang kembali";
    private String id;
    private TextView alasan;
    private EditText resi;
    private ImageView img1, img2;
    private Button btn_simpan, batal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_pengembalian1, title);
        id = getIntent().getStringExtra("id");
        alasan = findViewById(R.id.alasan);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        resi = findViewById(R.id.resi);
        btn_simpan = findViewById(R.id.btn_simpan);
        batal = findViewById(R.id.batal);
        // The same hint text is reused in the empty-field error in simpan.
        resi.setHint(petunjuk);
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpan();
            }
        });
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ActivityPengembalian1.this)
                        .setMessage("Batalkan pengembalian pesanan ini?")
                        .setPositiveButton(R.string.dialog_option_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling sends an empty map, and kirim adds the id, so the
                                // cancel request carries only the order id.
                                kirim(urlBatal, new HashMap<String, String>(), batal);
                            }
                        })
                        .setNegativeButton(R.string.dialog_option_no, null)
                        .show();
            }
        });
        readOrder(urlDetail, id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject d) {
                alasan.setText(d.optString("alasan") + "\n" + d.optString("keterangan"));
                // The field comes back prefilled with the value stored under kunci, so saving
                // again sends the edited text.
                resi.setText(d.optString(kunci));
                foto(d.optString("img1_retur"), img1);
                foto(d.optString("img2_retur"), img2);
            }
        });
    }

    private void foto(String name, ImageView view) {
        // An empty photo name skips loading and leaves that ImageView as laid out. Otherwise the
        // name is appended to the upload folder and shown behind a loading placeholder.
        if (!TextUtils.isEmpty(name)) {
            Picasso.with(this).load("https://app.shop.example/app1/upload/retur/" + name)
                    .placeholder(R.drawable.ic_loading)
                    .into(view);
        }
    }

    private void simpan() {
        String teks = resi.getText().toString().trim();
        // A blank receipt number on this screen shows "Nomor resi pengiriman barang kembali wajib
        // diisi" and nothing is sent.
        if (teks.isEmpty()) {
            resi.setError(petunjuk + " wajib diisi");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(kunci, teks);
        kirim(urlSimpan, params, btn_simpan);
    }

    private void kirim(String url, Map<String, String> params, Button button) {
        // The id is put into the caller's map, and both callers build a fresh map for each
        // request.
        params.put("id", id);
        post(url, params, button, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(ActivityPengembalian1.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
