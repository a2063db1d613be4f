/*
 * Walks ActivitySearchAdd, the screen for asking for a product the search did not find, from its
 * opening keyword through attaching a photo and sending the request. The photo is an 8 by 8 PNG
 * registered under a content URI and handed back as a pick result, so no gallery app is involved.
 * After sending, the test checks the new row at the top of the list, the stored pengajuan record
 * and that the uploaded image can be fetched from the upload folder by its stored file name.
 */
package com.app.lapakcod.activities;

import static com.app.lapakcod.fragments.FragmentCategoryTest.count;
import static com.app.lapakcod.fragments.FragmentCategoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.Backend;

/** A request for a product the search did not find, with a photo, stored and listed. */
public class ActivitySearchAddTest extends AppTestBase {

    @Test
    public void requestWithPhotoIsStoredAndListed() throws Exception {
        signIn("1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchAdd.class);
        start.putExtra("keyword", "sepeda lipat");
        ActivitySearchAdd activity = Robolectric.buildActivity(ActivitySearchAdd.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Before anything is sent the list already holds one earlier request, Sepatu Lari Pria,
        // and the keyword from the intent is shown.
        waitFor(() -> count(list) == 1);
        assertEquals("Sepatu Lari Pria", text(list, 0, R.id.product_name));
        assertEquals("sepeda lipat", ((TextView) activity.findViewById(R.id.keyword)).getText().toString());

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the PNG bytes under this URI makes the shadow content resolver return them
        // when the activity opens it.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        activity.findViewById(R.id.btn_foto).performClick();
        // btn_foto starts an activity for a result; feeding RESULT_OK with the URI as data back
        // into the activity completes the pick as a gallery would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        activity.findViewById(R.id.btn_kirim).performClick();
        // The list grows from 1 to 2 with the new request first, and the stored record carries the
        // signed-in user's id 1.
        waitFor(() -> count(list) == 2 && "sepeda lipat".equals(text(list, 0, R.id.product_name)));
        JsonObject stored = Backend.find("pengajuan", "product_name", "sepeda lipat");
        assertEquals("1", stored.get("userid").getAsString());
        // The image name is awaited on its own, since the record can be found before its
        // product_img is filled.
        waitFor(() -> !stored.get("product_img").getAsString().isEmpty());
        // the photo is served where the list's thumbnails load from
        try (InputStream in = new URL("https://shop.example/app1/upload/pengajuan/" + stored.get("product_img").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
