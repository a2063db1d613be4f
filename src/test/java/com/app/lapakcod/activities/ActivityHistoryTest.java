/*
 * Tests the earnings screen and the withdrawal and bank-account screens it opens, against the
 * in-memory Backend. Balances are derived as total income minus amounts already withdrawn, and a
 * withdrawal is checked against that balance both before and after posting. Screens refresh from
 * the backend on resume, and a withdrawal adds a row to the backend's "penarikan" table, which the
 * tests count.
 */
package com.app.lapakcod.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lapakcod.AppTestBase;
import com.app.lapakcod.R;
import com.app.lapakcod.fragments.FragmentProfileTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Earnings: ActivityHistory, and the bank account and withdrawal screens it opens. */
public class ActivityHistoryTest extends AppTestBase {

    /**
     * Reads a TextView's text from an activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Message of the most recently shown dialog.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void earningsShowAndAWithdrawalLowersTheBalance() {
        // The app-version flag is copied into the "app_rating_saldo" preference by the profile
        // tab. The test waits for that copy before opening earnings.
        Backend.find("app_versi", "app_name", "com.app.lapakcod").addProperty("in_app_rating_saldo", "1");
        MainActivity main = FragmentProfileTest.openProfileTab("1");
        waitFor(() -> "1".equals(PreferenceManager.getDefaultSharedPreferences(main).getString("app_rating_saldo", null)));
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class,
                FragmentProfileTest.tap(main, R.id.btn_order_history)).setup().get();
        // The balance is income minus withdrawals: 175500 − 25000 = 150500.
        waitFor(() -> text(history, R.id.saldo).equals("Rp 150.500"));
        assertEquals("Rp 175.500", text(history, R.id.order_count_fee8));
        assertEquals("Rp 25.000", text(history, R.id.penarikan));
        waitFor(() -> text(history, R.id.rek_bank).equals("Rekening : BCA - 1234567890 (Budi Santoso)"));

        ((EditText) history.findViewById(R.id.jumlah)).setText("50000");
        // A successful withdrawal of 50000 finishes this screen with a toast and opens
        // ActivityTarik for user "1".
        history.findViewById(R.id.btn_tarik).performClick();
        waitFor(history::isFinishing);
        assertEquals("Pencairan Sukses", ShadowToast.getTextOfLatestToast());
        Intent tarik = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivityTarik.class.getName(), tarik.getComponent().getClassName());
        assertEquals("1", tarik.getStringExtra("id"));

        ActivityTarik balance = Robolectric.buildActivity(ActivityTarik.class, tarik).setup().get();
        // The new balance is 150500 − 50000 = 100500, and total withdrawn is 25000 + 50000 =
        // 75000.
        waitFor(() -> text(balance, R.id.saldo).equals("Rp 100.500"));
        assertEquals("Rp 75.000", text(balance, R.id.penarikan));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        signIn("1");
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        // An empty amount is rejected on the field before any request.
        history.findViewById(R.id.btn_tarik).performClick();
        assertEquals("Angka penarikan belum diisi", ((EditText) history.findViewById(R.id.jumlah)).getError().toString());

        ((EditText) history.findViewById(R.id.jumlah)).setText("150501");
        history.findViewById(R.id.btn_tarik).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.btn_tarik2).getVisibility());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Saldo tidak mencukupi. Saldo Anda Rp 150.500", dialogMessage());
        // After the refusal the buttons are restored, no withdrawal row is added and no screen is
        // started.
        assertEquals(View.VISIBLE, history.findViewById(R.id.btn_tarik).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.btn_tarik2).getVisibility());
        assertEquals(1, Backend.where("penarikan", "userid", "1").size());
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void withdrawalScreenAsksForAnAmountNoLargerThanTheBalance() {
        signIn("1");
        ActivityTarik tarik = Robolectric.buildActivity(ActivityTarik.class,
                new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> text(tarik, R.id.saldo).equals("Rp 150.500"));
        EditText jumlah = tarik.findViewById(R.id.jumlah);
        // The withdrawal screen rejects an over-balance amount locally; settling 300 ms confirms
        // that nothing was posted.
        jumlah.setText("150501");
        tarik.findViewById(R.id.btn_tarik).performClick();
        assertEquals("Melebihi saldo Rp 150.500", jumlah.getError().toString());
        settle(300);
        assertEquals(1, Backend.where("penarikan", "userid", "1").size());

        // An amount equal to the balance is allowed: the balance drops to 0, total withdrawn
        // becomes 25000 + 150500 = 175500, and a second row is added.
        jumlah.setText("150500");
        tarik.findViewById(R.id.btn_tarik).performClick();
        waitFor(() -> text(tarik, R.id.saldo).equals("Rp 0"));
        assertEquals("Pencairan sedang diproses", ShadowToast.getTextOfLatestToast());
        assertEquals("Rp 175.500", text(tarik, R.id.penarikan));
        assertEquals(2, Backend.where("penarikan", "userid", "1").size());
    }

    @Test
    public void aBankAccountIsAddedFromEarningsAndReadBack() {
        // User 5 has no bank account yet, so the earnings screen offers to add one.
        MainActivity main = FragmentProfileTest.openProfileTab("5");
        ActivityController<ActivityHistory> controller = Robolectric.buildActivity(ActivityHistory.class,
                FragmentProfileTest.tap(main, R.id.btn_order_history)).setup();
        ActivityHistory history = controller.get();
        waitFor(() -> text(history, R.id.rek_bank).equals("Tambah Rekening Bank"));
        history.findViewById(R.id.rek_bank).performClick();
        Intent add = shadowOf(history).getNextStartedActivity();
        assertEquals(ActivityBank.class.getName(), add.getComponent().getClassName());

        ActivityBank bank = Robolectric.buildActivity(ActivityBank.class, add).setup().get();
        settle(300);
        // Saving an empty form puts the error on the account-number field.
        bank.findViewById(R.id.btn_save).performClick();
        assertEquals("Belum diisi", ((EditText) bank.findViewById(R.id.no_bank)).getError().toString());
        ((EditText) bank.findViewById(R.id.nm_bank)).setText("BRI");
        ((EditText) bank.findViewById(R.id.no_bank)).setText("0055501234");
        ((EditText) bank.findViewById(R.id.id_bank)).setText("Sari Rahayu");
        bank.findViewById(R.id.btn_save).performClick();
        waitFor(bank::isFinishing);
        assertEquals("Rekening bank berhasil disimpan", ShadowToast.getTextOfLatestToast());
        // The saved account is stored in the backend's "bank_user" table for user 5.
        JsonObject row = Backend.find("bank_user", "userid", "5");
        assertEquals("0055501234", row.get("no_bank").getAsString());

        // Pausing and resuming makes the earnings screen reread the account. A fresh bank screen
        // then comes up prefilled with the saved values.
        controller.pause().resume();
        waitFor(() -> text(history, R.id.rek_bank).equals("Rekening : BRI - 0055501234 (Sari Rahayu)"));
        ActivityBank again = Robolectric.buildActivity(ActivityBank.class).setup().get();
        waitFor(() -> ((EditText) again.findViewById(R.id.id_bank)).getText().toString().equals("Sari Rahayu"));
        assertEquals("BRI", ((EditText) again.findViewById(R.id.nm_bank)).getText().toString());
    }

    @Test
    public void aBlankAmountKeptFromTheServerIsNoCrash() {
        signIn("1");
        // The cached user data has a blank "bonus" value. The screen must parse it without failing
        // and then show the fetched balance of 150500.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("1getUserData",
                "{\"success\":\"1\",\"read\":[{\"order_count\":\"1\",\"order_price_sum\":\"132000\",\"order_fee_sum\":\"6000\","
                        + "\"order_fee_wait\":\"0\",\"ref_count\":\"0\",\"ref_sum\":\"0\",\"ref_code\":\"BUDI1\",\"bonus\":\"\","
                        + "\"penghasilan\":\"6000\",\"saldo\":\"6000\",\"saldo_dicairkan\":\"0\"}]}").apply();
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        waitFor(() -> text(history, R.id.saldo).equals("Rp 150.500"));
    }

    @Test
    public void resumingEarningsStartsNoNewRequestThreads() {
        signIn("1");
        ActivityController<ActivityHistory> controller = Robolectric.buildActivity(ActivityHistory.class).setup();
        waitFor(() -> text(controller.get(), R.id.saldo).equals("Rp 150.500"));
        // Counts request threads after the first load; two pause/resume cycles must leave that
        // count unchanged.
        long threads = requestThreads();
        controller.pause().resume().pause().resume();
        assertEquals(threads, requestThreads());
    }
}
