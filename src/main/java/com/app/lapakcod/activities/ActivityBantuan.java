package com.app.lapakcod.activities;

import android.content.Intent;
import android.net.Uri;

import com.app.lapakcod.R;

import org.json.JSONObject;

/** The help contacts (help_type "kontak"); a tap opens the contact with a message naming the user's id. */
public class ActivityBantuan extends ActivityTutorial {

    public ActivityBantuan() {
        helpType = "kontak";
        title = R.string.title_bantuan;
    }

    @Override
    protected void onHelpSelected(JSONObject help) {
        String pesan = "Halo Admin, saya pengguna ID " + getIntent().getStringExtra("userid") + ", butuh bantuan.";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(help.optString("help_link") + Uri.encode(pesan))));
    }
}
