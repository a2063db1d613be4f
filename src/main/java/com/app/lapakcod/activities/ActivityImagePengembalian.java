/*
 * Looks up a product image by slot and shows it in ActivityImageDetail's viewer. It replaces the
 * loadImage step with a request for the product's image names.
 */
package com.app.lapakcod.activities;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.lapakcod.utilities.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** One gallery image full size: slot "img" (101 = image 1 .. 105 = image 5) of product "id". */
public class ActivityImagePengembalian extends ActivityImageDetail {

    @Override
    void loadImage() {
        final String id = getIntent().getStringExtra("id");
        final String img = getIntent().getStringExtra("img");
        StringRequest request = new StringRequest(Request.Method.POST, Constant.URL_IMAGE_PRODUCT, response -> {
            try {
                JSONObject object = new JSONObject(response).getJSONArray("read").getJSONObject(0);
                // The slot code minus 100 selects the key, so img "103" reads product_image3. The
                // name is trimmed before showImage builds the URL.
                showImage(object.getString("product_image" + (Integer.parseInt(img) - 100)).trim());
            } catch (JSONException e) {
                // If the reply cannot be parsed, or the request fails, showImage is never called
                // and no image is loaded.
                e.printStackTrace();
            }
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
