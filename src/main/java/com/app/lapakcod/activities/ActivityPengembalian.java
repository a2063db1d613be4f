/*
 * Return request form for the order in the "id" extra. On create it points the photo picker at the
 * return-image script, has FormActivity read the order from the return-product script, and loads
 * the reason choices into the spinner from GET_PENGEMBALIAN. ajukan then posts the id, the chosen
 * reason and the typed description, shows the server's message and closes.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Asks the return of a sent or done order ("id"): a reason from the list, what is wrong, and photos. */
public class ActivityPengembalian extends FormActivity {

    private String id;
    private Spinner spinner;
    private EditText keterangan;
    private Button btn_simpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_pengembalian, "Ajukan Pengembalian");
        id = getIntent().getStringExtra("id");
        spinner = findViewById(R.id.spinner);
        keterangan = findViewById(R.id.keterangan);
        btn_simpan = findViewById(R.id.btn_simpan);
        setupFoto(Constant.IMGRETUR, id);
        btn_simpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ajukan();
            }
        });
        readOrder(Constant.URL_PRODUCTRTR, id, null);
        // The spinner fills only when this answer arrives. Until then it has no items.
        getSpinnerData();
    }

    private void getSpinnerData() {
        StringRequest stringRequest = new StringRequest(Constant.GET_PENGEMBALIAN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects an object whose "result" array holds objects with a
                            // pengembalian_name. Each name becomes one spinner entry in the given
                            // order, and a malformed answer is printed and leaves the spinner as
                            // it was.
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (int i = 0; i < result.length(); i++) {
                                arrayList.add(result.getJSONObject(i).getString("pengembalian_name"));
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ActivityPengembalian.this, R.layout.spinner_item, arrayList);
                            // The closed spinner and its open dropdown use separate item layouts.
                            arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                            spinner.setAdapter(arrayAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void ajukan() {
        String teks = keterangan.getText().toString().trim();
        // Only the description is checked. The reason is whatever the spinner shows, its first
        // entry unless the user picks another.
        if (teks.isEmpty()) {
            keterangan.setError("Jelaskan kondisi barang yang diterima");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // getSelectedItem is null while the spinner has no items, and then an empty reason is sent
        // instead of failing.
        params.put("alasan", spinner.getSelectedItem() == null ? "" : spinner.getSelectedItem().toString());
        params.put("keterangan", teks);
        post(Constant.URL_EDITPENGEMBALIANRTR, params, btn_simpan, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(ActivityPengembalian.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
