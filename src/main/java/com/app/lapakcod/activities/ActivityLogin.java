/*
 * Signs the user in by posting the trimmed identifier and password to the login endpoint. On a "1"
 * success it copies twelve fields of the first returned row into SessionManager and restarts the
 * app at MainActivity with a cleared task. Otherwise it shows the server's message, or a generic
 * server error when the reply is not JSON or the request fails.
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
 * Sign-in with email or phone and password; the server's user row becomes the session.
 */
public class ActivityLogin extends AppCompatActivity {

    private EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so leading or trailing spaces in a password are dropped
                // before sending.
                login(email.getText().toString().trim(), password.getText().toString().trim());
            }
        });
    }

    private void login(final String id, final String pass) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("success").equals("1")) {
                        // Only the first row of "read" is used.
                        JSONObject o = jsonObject.getJSONArray("read").getJSONObject(0);
                        // The fields are passed in the same order ActivityAddProfile uses when it
                        // rebuilds the session. A missing key throws JSONException, which ends in
                        // the server error toast.
                        new SessionManager(ActivityLogin.this).createSession(o.getString("upline"), o.getString("upline_2"),
                                o.getString("upline_3"), o.getString("lvl"), o.getString("name"), o.getString("email"),
                                o.getString("id"), o.getString("pass"), o.getString("phone"), o.getString("seller_id"),
                                o.getString("otp"), o.getString("aktif_otp"));
                        // Clearing the task drops the login screen, so Back from MainActivity does
                        // not return here.
                        startActivity(new Intent(ActivityLogin.this, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    } else {
                        Toast.makeText(ActivityLogin.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ActivityLogin.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityLogin.this, R.string.msg_server_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The identifier goes under "email" whether the user typed an email or a phone
                // number.
                params.put("email", id);
                params.put("password", pass);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
