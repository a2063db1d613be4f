/*
 * Exercises DBHelper on a Robolectric application context in two separate tests. The first adds
 * two cart rows, replaces the amounts of one with updateData, reads every row back by column
 * position through getAllData and then empties the cart with deleteAllData. The second writes one
 * order to tbl_history, reads it back with raw SQL and checks that the cart is still empty.
 */
package com.app.lapakcod.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The cart rules as ActivityProductDetail writes the cart and ActivityCheckout reads it. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void cartRowsAreAddedUpdatedAndEmptied() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
        db.openDataBase();
        // Checking for absence first shows that the true result after the inserts comes from
        // addData.
        assertFalse(db.isDataExist(4));
        db.addData(4, "Kemeja Flanel", 2, 300000, 20000, 10000, "Rp", "kemeja.jpg", 800, 7);
        db.addData(5, "Celana Chino", 1, 175000, 0, 0, "Rp", "chino.jpg", 500, 7);
        assertTrue(db.isDataExist(4));

        // the quantity chosen again replaces the row's amounts; name, image and seller stay
        db.updateData(4, 3, 450000, 30000, 15000, 1200);
        ArrayList<ArrayList<Object>> rows = db.getAllData();
        assertEquals(2, rows.size());
        // Index 0 is product 4 because it was added before product 5, so the test expects
        // getAllData to return rows in insertion order.
        ArrayList<Object> row = rows.get(0);
        // Values go through toString before they are compared, so the test holds whether a column
        // comes back as a number or as a string.
        assertEquals("4", row.get(0).toString());
        assertEquals("Kemeja Flanel", row.get(1));
        assertEquals(3, Integer.parseInt(row.get(2).toString()));
        assertEquals(450000, Double.parseDouble(row.get(3).toString()), 0);
        assertEquals(30000, Double.parseDouble(row.get(4).toString()), 0);
        assertEquals(15000, Double.parseDouble(row.get(5).toString()), 0);
        assertEquals("kemeja.jpg", row.get(7));
        // Index 9 holds the last argument given to addData, the 7 that both rows were given.
        assertEquals(7, Integer.parseInt(row.get(9).toString()));

        db.deleteAllData();
        assertTrue(db.getAllData().isEmpty());
        assertFalse(db.isDataExist(4));
    }

    @Test
    public void placedOrderIsKeptInHistory() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.openDataBase();
        db.addDataHistory("ORD-1", "Kemeja Flanel x 3,\n", "450.000", "18-12-2026 10:00");
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT code, order_total FROM tbl_history", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("ORD-1", c.getString(0));
            assertEquals("450.000", c.getString(1));
        }
        assertTrue(db.getAllData().isEmpty());
    }
}
