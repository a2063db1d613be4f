/*
 * Collects a display name for the signed-in user and posts it, with the stored user id, to the
 * edit endpoint. On success it rewrites the local session and restarts the app at MainActivity.
 * The user map is read once in onCreate. Both the request parameters and the rebuilt session draw
 * on that map, so saving keeps every other stored field as it was.
 */
package com.app.lapakcod.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a signed-in user without a name for one, saves it and goes on to MainActivity.
 */
public class ActivityAddProfile extends AppCompatActivity {

    private EditText name;
    private HashMap<String, String> user;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile);
        sessionManager = new SessionManager(this);
        // A snapshot of the session taken once. save reads the id and every other stored field
        // from it rather than asking the session again.
        user = sessionManager.getUserDetail();
        name = findViewById(R.id.name);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent as typed, so a name of only spaces goes out as an empty
                // string.
                save(name.getText().toString().trim());
            }
        });
    }

    private void save(final String nama) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_EDIT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server marks success with the string "1". Any other value shows its
                    // message and leaves the screen open.
                    if (jsonObject.getString("success").equals("1")) {
                        // Rebuilds the session with the same twelve values, in the same order
                        // ActivityLogin stores them, swapping in only the new name.
                        sessionManager.createSession(user.get("UPLINE"), user.get("UPLINE_2"), user.get("UPLINE_3"),
                                user.get("LVL"), nama, user.get("EMAIL"), user.get("ID"), user.get("PASS"), user.get("PHONE"),
                                user.get("SELLER_ID"), user.get("OTP"), user.get("AKTIF_OTP"));
                        // Clearing the task removes this screen and everything below it, so Back
                        // from MainActivity does not return to the name prompt.
                        startActivity(new Intent(ActivityAddProfile.this, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    } else {
                        Toast.makeText(ActivityAddProfile.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks the expected keys, lands here and
                    // shows the generic server error.
                    Toast.makeText(ActivityAddProfile.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityAddProfile.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", user.get("ID"));
                params.put("name", nama);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
