/*
 * Reads the order through FormActivity.readOrder and fills the tracking text with the order
 * status, receipt number, send time and shipping method from the returned row. The status line
 * then picks one of three texts, depending on which of resi and resi_status are empty. Subclasses
 * call getTracking again to refresh the screen.
 */
package com.app.lapakcod.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.lapakcod.R;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONObject;

/** The shipment of an order (extras id, code): its receipt number and the courier's last status. */
public class ActivityTracking extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.layout.activity_tracking, "Lacak Pengiriman");
        getTracking();
    }

    /**
     * Package-private so ActivityTrackingUpdate can call it again after saving a receipt.
     */
    void getTracking() {
        readOrder(Constant.BASEURL + "/activity/tracking.php", getIntent().getStringExtra("id"), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject d) {
                String resi = d.optString("resi");
                String resi_status = d.optString("resi_status");
                ((TextView) findViewById(R.id.tracking_resi)).setText("Status Pesanan : " + d.optString("orderlist_name")
                        + "\nNo. Resi : " + resi + "\nTanggal Kirim : " + d.optString("resi_time") + "\nPengiriman : " + d.optString("shipping"));
                TextView tracking_status = findViewById(R.id.tracking_status);
                // optString gives "" for a missing key. No receipt means the parcel is still being
                // packed; a receipt without a courier status means it is waiting for pickup;
                // otherwise the courier's status shows as it is.
                if (resi.length() == 0) {
                    tracking_status.setText("Paket sedang dikemas oleh penjual");
                } else if (resi_status.length() == 0) {
                    tracking_status.setText("Paket menunggu dipick up oleh ekspedisi");
                } else {
                    tracking_status.setText(resi_status);
                }
            }
        });
    }
}
