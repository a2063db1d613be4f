package com.app.lapakcod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.app.lapakcod.activities.SessionManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared set-up: the backend replacement, as seeded, and a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
    }

    /** Signs in a seeded user the way the sign-in screen stores it. */
    protected static void signIn(String id) {
        JsonObject u = Backend.find("users", "id", id);
        new SessionManager(RuntimeEnvironment.getApplication()).createSession(s(u, "upline"), s(u, "upline_2"),
                s(u, "upline_3"), s(u, "lvl"), s(u, "name"), s(u, "email"), s(u, "id"), s(u, "pass"), s(u, "phone"),
                s(u, "seller_id"), s(u, "otp"), s(u, "aktif_otp"));
    }

    private static String s(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    /** Adds count TokoMaju products to the backend, "Panci 0"… copied from product 6, ids and groups from 200 on. */
    protected static void addPanci(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject copy = Backend.find("products", "product_id", "6").deepCopy();
            copy.addProperty("product_id", 200 + i);
            copy.addProperty("urutan", 200 + i);
            copy.addProperty("product_name", "Panci " + i);
            Backend.table("products").add(copy);
        }
    }

    /** Runs the main looper, where Volley answers, until the condition holds; fails after 15 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper 100 ms ahead; true, so it can lead a waitFor condition. */
    protected static boolean pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    /** Builds the activity the given one started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The live Volley network threads of this JVM: they grow by four with every request queue made. */
    protected static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    /**
     * Filters a list in Android's two steps (Robolectric's Filter runs both at once on the caller):
     * the worker thread's step changes nothing the list reads; the result shows once published here.
     */
    @SuppressWarnings("unchecked")
    protected static void filterInTwoSteps(RecyclerView.Adapter<?> adapter, String query) throws InterruptedException {
        Filter filter = ((Filterable) adapter).getFilter();
        int shown = adapter.getItemCount();
        Object[] results = new Object[1];
        Thread worker = new Thread(() -> results[0] = ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ClassParameter.from(CharSequence.class, query)));
        worker.start();
        worker.join();
        assertEquals(shown, adapter.getItemCount());
        ReflectionHelpers.callInstanceMethod(filter, "publishResults", ClassParameter.from(CharSequence.class, query),
                ClassParameter.from((Class<Object>) results[0].getClass(), results[0]));
    }

    /** Lets pending requests answer for a while, for screens whose result is that nothing changes. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
