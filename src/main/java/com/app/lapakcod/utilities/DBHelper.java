/*
 * Keeps the shopping cart and the order history in one SQLite database through SQLiteOpenHelper.
 * onCreate makes both tables the first time the database is opened. The cart methods read, insert,
 * update and delete rows keyed by product id. addDataHistory appends one row per placed order.
 */
package com.app.lapakcod.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The cart (one row per product) and the history of placed orders.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "db_order";
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number is higher than the version stored in
     * the existing database file.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_CART = "tbl_order";
    private static final String TABLE_HISTORY = "tbl_history";
    // the order of getAllData() rows
    private static final String[] CART_COLUMNS = {"id", "name", "quantity", "price", "fee", "fee_reseller",
            "currency_code", "image", "berat", "seller_id"};

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The cart's id is the product id, given by the caller rather than generated, so each
        // product has at most one row; history rows get generated ids.
        db.execSQL("CREATE TABLE " + TABLE_CART + " (id INTEGER PRIMARY KEY, name TEXT, quantity INTEGER,"
                + " price REAL, fee REAL, fee_reseller REAL, currency_code TEXT, image TEXT, berat INTEGER,"
                + " seller_id INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT,"
                + " order_list TEXT, order_total TEXT, date_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Creates the database with its tables when it does not exist yet. */
    public void createDataBase() throws IOException {
        getWritableDatabase();
    }

    public void openDataBase() {
        // Does the same as createDataBase; the helper caches the opened database, so later calls
        // reuse it.
        getWritableDatabase();
    }

    public ArrayList<ArrayList<Object>> getAllData() {
        ArrayList<ArrayList<Object>> rows = new ArrayList<>();
        // Columns come back in CART_COLUMNS order, and the positional getters below depend on that
        // order; try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE_CART, CART_COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ArrayList<Object> row = new ArrayList<>();
                // Each row lists ten values with boxed types by position, for example index 2 is
                // the Integer quantity and index 3 the Double price.
                row.add(cursor.getLong(0));
                row.add(cursor.getString(1));
                row.add(cursor.getInt(2));
                row.add(cursor.getDouble(3));
                row.add(cursor.getDouble(4));
                row.add(cursor.getDouble(5));
                row.add(cursor.getString(6));
                row.add(cursor.getString(7));
                row.add(cursor.getInt(8));
                row.add(cursor.getInt(9));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Because id is the primary key, the count is 0 or 1.
     */
    public boolean isDataExist(long id) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_CART, "id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    /** price, fee, feeReseller and berat are totals for the qty pieces. */
    public void addData(long id, String name, int qty, double price, double fee, double feeReseller,
                        String currency, String image, int berat, int sellerId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("currency_code", currency);
        values.put("image", image);
        values.put("seller_id", sellerId);
        putAmounts(values, qty, price, fee, feeReseller, berat);
        // When the id already exists, insert adds no row and returns -1, so a product already in
        // the cart has to go through updateData.
        getWritableDatabase().insert(TABLE_CART, null, values);
    }

    /**
     * Sets the product's row to the quantity now chosen and its totals; they replace the old
     * ones (the caller checks the chosen quantity, not a sum, against the stock).
     */
    public void updateData(long id, int qty, double price, double fee, double feeReseller, int berat) {
        ContentValues values = new ContentValues();
        putAmounts(values, qty, price, fee, feeReseller, berat);
        // An id with no row matches nothing, and no row is changed.
        getWritableDatabase().update(TABLE_CART, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Shared by addData and updateData so that both write the same five amount columns.
     */
    private static void putAmounts(ContentValues values, int qty, double price, double fee, double feeReseller,
                                   int berat) {
        values.put("quantity", qty);
        values.put("price", price);
        values.put("fee", fee);
        values.put("fee_reseller", feeReseller);
        values.put("berat", berat);
    }

    public void deleteData(long id) {
        getWritableDatabase().delete(TABLE_CART, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAllData() {
        // A null where-clause deletes every cart row; the history table is not touched.
        getWritableDatabase().delete(TABLE_CART, null, null);
    }

    public void addDataHistory(String code, String orderList, String total, String date) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("order_list", orderList);
        values.put("order_total", total);
        values.put("date_time", date);
        getWritableDatabase().insert(TABLE_HISTORY, null, values);
    }
}
