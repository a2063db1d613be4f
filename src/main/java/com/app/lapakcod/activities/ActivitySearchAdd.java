/*
 * Lets the user ask for a product the search did not find, prefilled from the "keyword" extra,
 * with an optional photo from the gallery, and lists the user's past requests in a three-column
 * grid. Calling pengajuan with null, as onCreate does, only fetches the list; calling it with a
 * name posts the name too and shows the server's message. On success the "read" array is cached
 * under the user id plus "pengajuan" and parsed into the list. If a name was sent and a photo was
 * picked, uploadImage posts the photo with the id from that answer and then reloads the list. The
 * picked bitmap is shared between the picker result and the upload, which clears it.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.adapters.RecyclerAdapterProductPengajuan;
import com.app.lapakcod.models.Pengajuan;
import com.app.lapakcod.utilities.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for a product the search did not find (extra keyword), with an optional photo, and lists the
 * user's requests.
 */
public class ActivitySearchAdd extends AppCompatActivity implements RecyclerAdapterProductPengajuan.ContactsAdapterListenerPengajuan {

    /**
     * Ties the picker's result in onActivityResult back to the photo button.
     */
    private static final int CODE_GALLERY_REQUEST = 999;
    private List<Pengajuan> pengajuanList = new ArrayList<>();
    private RecyclerAdapterProductPengajuan mAdapter;
    private ImageView foto;
    /**
     * Photo waiting for the next successful send; null means none is attached.
     */
    private Bitmap bitmap;
    private String str_userid;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_add);
        str_userid = new SessionManager(this).getUserDetail().get("ID");
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_search_add);

        String keyword = getIntent().getStringExtra("keyword");
        ((TextView) findViewById(R.id.info)).setText(getString(R.string.pengajuan_info, keyword));
        final EditText name = findViewById(R.id.keyword);
        name.setText(keyword);
        foto = findViewById(R.id.foto);

        findViewById(R.id.btn_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK limited to images, shown through a chooser so the user can choose
                // the gallery app.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.btn_pilih_foto)), CODE_GALLERY_REQUEST);
            }
        });
        findViewById(R.id.btn_kirim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the field's current text, which the user may have edited; an empty field
                // still counts as a send, because the text is not null.
                pengajuan(name.getText().toString());
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RecyclerAdapterProductPengajuan(this, pengajuanList, this);
        recyclerView.setAdapter(mAdapter);
        // The first load only lists requests and shows no toast.
        pengajuan(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode, and a null bitmap means no
                // upload happens on send.
                bitmap = BitmapFactory.decodeStream(inputStream);
                foto.setImageBitmap(bitmap);
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), R.string.pengajuan_gagal, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Sends a request for the product name (null only lists) and shows the user's requests of the answer. */
    private void pengajuan(final String product_name) {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.URL_PENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server message is shown only for a send by the user, not for the silent
                    // list load.
                    if (product_name != null) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // The list is replaced only on success "1"; otherwise the old list stays.
                    if (jsonObject.getString("success").equals("1")) {
                        // Stored before parsing, so the Gson call reads the array just written.
                        prefs.edit().putString(str_userid + "pengajuan", jsonObject.getJSONArray("read").toString()).apply();
                        List<Pengajuan> items = new Gson().fromJson(prefs.getString(str_userid + "pengajuan", null),
                                new TypeToken<List<Pengajuan>>() {
                                }.getType());
                        pengajuanList.clear();
                        pengajuanList.addAll(items);
                        mAdapter.notifyDataSetChanged();
                        // The upload needs the id from this answer, so it runs only after the
                        // request row exists and only for a send with a photo.
                        if (product_name != null && bitmap != null) {
                            uploadImage(jsonObject.getString("id"));
                        }
                    }
                } catch (JSONException e) {
                    // ignored, as in the other screens
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures of the list-only load stay silent.
                if (product_name != null) {
                    Toast.makeText(getApplicationContext(), R.string.pengajuan_gagal, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userid", str_userid);
                // Leaving product_name out is what makes the call a list-only read.
                if (product_name != null) {
                    params.put("product_name", product_name);
                }
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }

    private void uploadImage(final String id) {
        // Encoded before the bitmap is cleared; the final string is what getParams later posts.
        final String image = imagetoString(bitmap);
        // Clearing the photo and its preview before the request stops a second send from uploading
        // the same photo again.
        bitmap = null;
        foto.setImageDrawable(null);
        StringRequest request = new StringRequest(Request.Method.POST, Constant.URL_IMGPENGAJUAN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Reloads the list so the request shows its new photo.
                pengajuan(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The photo was already cleared, so after a failure the user must pick it again.
                Toast.makeText(getApplicationContext(), R.string.pengajuan_gagal, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("userid", str_userid);
                params.put("foto", image);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }

    private String imagetoString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 70; Base64.DEFAULT inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onContactSelected(Pengajuan contact) {
        // the list only shows the user's requests
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
