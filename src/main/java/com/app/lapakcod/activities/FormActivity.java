/*
 * Gives order screens a shared setup. setupForm sets the layout, the toolbar and the session's id,
 * email and pass, and must run before post, readOrder or setupFoto, which use those fields and
 * views. post adds the credentials to a form POST and calls back only when success is "1".
 * readOrder builds on post to show the order's code and items. setupFoto and onActivityResult
 * share the pending photo slot through fields: a tap records the slot, and the picked image is
 * compressed, posted, then shown in the slot after success.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens a user opens from an order: the toolbar, the signed-in user, a POST of the user's form
 * answered {"success","message",...}, and photos picked from the gallery and posted Base64 in "foto" with the
 * order "id" and the slot "img", as ActivityProductEdit uploads its images.
 */
abstract class FormActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult, so results from other requests are ignored.
     */
    final int CODE_GALLERY_REQUEST = 999;
    /**
     * Copied from the session in setupForm; null until then.
     */
    String str_userid, str_email, str_pass;
    /**
     * Set by the last tapped slot and read when the picker returns. Only one pick can be pending,
     * so a later tap replaces the earlier target.
     */
    private String fotoUrl, fotoId, fotoImg;
    private ImageView fotoView;

    void setupForm(int layout, String title) {
        setContentView(layout);
        HashMap<String, String> user = new SessionManager(this).getUserDetail();
        str_userid = user.get("ID");
        str_email = user.get("EMAIL");
        str_pass = user.get("PASS");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /** Sends params with the user's id, email and pass; done gets the answer when success is "1", else its message shows. */
    void post(String url, final Map<String, String> params, final View button, final Response.Listener<JSONObject> done) {
        // Writes into the caller's map, and these credentials overwrite any keys of the same name
        // the caller set.
        params.put("userid", str_userid);
        params.put("email", str_email);
        params.put("pass", str_pass);
        // A null button, as readOrder and the photo uploads pass, skips the enabling and
        // disabling.
        if (button != null) {
            button.setEnabled(false);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A missing "success" key throws and shows the connection message, as
                            // a reply that is not JSON does.
                            if (jObj.getString("success").equals("1")) {
                                done.onResponse(jObj);
                            } else {
                                Toast.makeText(FormActivity.this, jObj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(FormActivity.this, "Error: Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();
                        }
                        // Enabled again after done runs and after every JSON outcome, so a failed
                        // save can be retried.
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(FormActivity.this, "Error: Periksa koneksi internet anda", Toast.LENGTH_SHORT).show();
                        if (button != null) {
                            button.setEnabled(true);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /** Reads the order (answer {"read":[row]}), shows its code and items, and hands the row to more. */
    void readOrder(String url, String id, final Response.Listener<JSONObject> more) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        post(url, params, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only the first row of "read" is used.
                JSONObject d = response.optJSONArray("read").optJSONObject(0);
                ((TextView) findViewById(R.id.code)).setText("CODE PESANAN : " + d.optString("code"));
                ((TextView) findViewById(R.id.pesanan)).setText(d.optString("order_listinfo"));
                // more may be null for callers that only need the code and items.
                if (more != null) {
                    more.onResponse(d);
                }
            }
        });
    }

    /** The two photo slots of include_foto: a tap on upimage<n> picks a photo, uploads it for the order and shows it in img<n>. */
    void setupFoto(final String url, final String id) {
        // Each listener captures its own slot name and view: a tap on upimage2 records "2" and
        // img2.
        for (final String img : new String[]{"1", "2"}) {
            final ImageView view = findViewById(img.equals("1") ? R.id.img1 : R.id.img2);
            findViewById(img.equals("1") ? R.id.upimage1 : R.id.upimage2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fotoUrl = url;
                    fotoId = id;
                    fotoImg = img;
                    fotoView = view;
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                    galleryIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), CODE_GALLERY_REQUEST);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes do nothing.
        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG quality 70 makes the upload smaller. Base64.DEFAULT inserts a line break
                // every 76 characters, and these are sent as part of the value.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                Map<String, String> params = new HashMap<>();
                params.put("foto", Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
                params.put("id", fotoId);
                params.put("img", fotoImg);
                // Copied to a local so the reply updates the view of this upload even if another
                // slot is tapped in the meantime.
                final ImageView view = fotoView;
                post(fotoUrl, params, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The picked bitmap shows only after the server reports success.
                        view.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                // A Uri that cannot be opened is logged, and nothing is posted.
                e.printStackTrace();
            }
        }
    }
}
