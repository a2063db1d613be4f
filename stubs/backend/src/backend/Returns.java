// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

import static backend.Catalog.str;

/**
 * Backend replacement: reviews of a done order's products (into Catalog's "ulasan"; the order's "rate" marks it
 * reviewed), review reports (table "laporan") and returns (table "retur", one row per order, data/returns.json).
 * Asking a return of a sent or done order moves it to state 8; in state 9 (the shop has accepted the return, set
 * outside the app) the buyer gives the account for the refund; cancelling either moves the order back to 2.
 * Photos come Base64 in "foto", slot "img" 1 or 2, and are served under /app1/upload/ulasan/ and /retur/.
 */
final class Returns {

    private static final String[] RETUR = {"alasan", "keterangan", "img1_retur", "img2_retur", "resi", "rekening"};
    private static int uploads;

    private Returns() {
    }

    static void register() {
        Backend.api("get_pengembalian", r -> Backend.answer("1", "result", Backend.table("pengembalian")));
        Backend.route("/app1/activity/product_imgulasan.php", r -> foto(r, "ulasan_foto", "ulasan"));
        Backend.route("/app1/activity/ulasan.php", Returns::review);
        Backend.route("/app1/activ/edit_detail_laporan.php", Returns::report);
        Backend.route("/app1/uploadimagepengembalian.php", r -> foto(r, "retur", "retur"));
        for (String n : new String[]{"", "1", "2"}) {
            Backend.route("/app1/activity/product_detail" + n + ".php", Returns::detail);
        }
        Backend.route("/app1/activity/edit_pengembalian.php", Returns::ask);
        Backend.route("/app1/activity/resi_pengembalian.php", r -> save(r, "8", "resi", "Nomor resi"));
        Backend.route("/app1/activity/edit_transfer.php", r -> save(r, "9", "rekening", "Rekening"));
        Backend.route("/app1/activity/batalretur.php", r -> cancel(r, "8"));
        Backend.route("/app1/activity/batalretur2.php", r -> cancel(r, "9"));
    }

    /** The order "id" if the signed-in user (userid, email, pass) may act on it: his own, his shop's, or any for an admin. */
    private static JsonObject order(Backend.Req r) {
        JsonObject u = Users.signedIn(r, "userid", "email", "pass");
        JsonObject o = Backend.find("orders", "id", r.param("id"));
        boolean mine = u != null && o != null && (str(o, "userid").equals(str(u, "id")) || str(u, "admin").equals("1")
                || !str(u, "seller_id").equals("0") && str(u, "seller_id").equals(str(o, "seller_id")));
        return mine ? o : null;
    }


    private static JsonObject rowOf(String table, JsonObject o) {
        JsonObject row = Backend.find(table, "order_id", str(o, "id"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("order_id", str(o, "id"));
            Backend.table(table).add(row);
        }
        return row;
    }


    /** A photo (slot 1 or 2) of the order's coming review or of its return, kept as img<n>_<dir> of its row. */
    private static Object foto(Backend.Req r, String table, String dir) {
        JsonObject o = order(r);
        long img = r.num("img", 0);
        if (o == null || img < 1 || img > 2 || r.param("foto") == null) {
            return Backend.answer("0", "message", "Foto gagal diupload");
        }
        String name = dir + "-" + str(o, "id") + "-" + img + "-" + ++uploads + ".jpg";
        Backend.upload(dir + "/" + name, Base64.getMimeDecoder().decode(r.param("foto")));
        rowOf(table, o).addProperty("img" + img + "_" + dir, name);
        return Backend.answer("1", "message", "Foto berhasil diupload");
    }

    /** One review per product of a done, not yet reviewed order, with the photos uploaded for it. */
    private static Object review(Backend.Req r) {
        JsonObject o = order(r);
        long rate = r.num("rate", 0);
        String text = r.text("ulasan");
        if (o == null || !Orders.done(o)) {
            return Backend.answer("0", "message", "Pesanan ini tidak dapat diulas");
        }
        if (Catalog.dbl(o, "rate") > 0) {
            return Backend.answer("0", "message", "Pesanan ini sudah diulas");
        }
        if (rate < 1 || rate > 5 || text.isEmpty()) {
            return Backend.answer("0", "message", "Lengkapi bintang dan ulasan anda");
        }
        JsonObject u = Users.user(r.param("userid"));
        JsonObject foto = Backend.find("ulasan_foto", "order_id", str(o, "id"));
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject w = new JsonObject();
            w.addProperty("id", Backend.nextId("ulasan", "id"));
            w.add("product_id", e.getAsJsonObject().get("product_id"));
            w.addProperty("userid", str(u, "id"));
            w.addProperty("name", str(u, "name"));
            w.addProperty("rate", rate);
            w.addProperty("date_time", Users.now());
            w.addProperty("ulasan", text);
            for (String k : new String[]{"img1_ulasan", "img2_ulasan"}) {
                w.addProperty(k, foto == null ? "" : str(foto, k));
            }
            Backend.table("ulasan").add(w);
        }
        Backend.table("ulasan_foto").remove(foto);
        o.addProperty("rate", String.valueOf(rate));
        return Backend.answer("1", "message", "Terima kasih, ulasan anda terkirim");
    }

    private static Object report(Backend.Req r) {
        JsonObject u = Users.signedIn(r, "userid", "email", "pass");
        JsonObject w = Backend.find("ulasan", "id", r.param("ulasan_id"));
        String text = r.text("laporan");
        if (u == null || w == null || text.isEmpty()) {
            return Backend.answer("0", "message", "Laporan tidak dapat dikirim");
        }
        JsonObject l = new JsonObject();
        l.addProperty("id", Backend.nextId("laporan", "id"));
        l.add("ulasan_id", w.get("id"));
        l.addProperty("userid", str(u, "id"));
        l.addProperty("laporan", text);
        l.addProperty("date_time", Users.now());
        Backend.table("laporan").add(l);
        return Backend.answer("1", "message", "Terima kasih, laporan anda akan kami tinjau");
    }

    /** The order with its return: reason, description, photos, receipt and refund account ("" while none). */
    private static Object detail(Backend.Req r) {
        JsonObject o = order(r);
        if (o == null) {
            return Backend.answer("0", "message", "Pesanan tidak ditemukan", "read", new JsonArray());
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "code", "order_listinfo", "image", "status"}) {
            d.add(k, o.get(k));
        }
        JsonObject t = Backend.find("retur", "order_id", str(o, "id"));
        for (String k : RETUR) {
            d.addProperty(k, t == null ? "" : str(t, k));
        }
        return Backend.answer("1", "read", Users.list(d));
    }

    private static Object ask(Backend.Req r) {
        JsonObject o = order(r);
        String alasan = r.text("alasan"), keterangan = r.text("keterangan");
        if (o == null || !List.of("1", "2").contains(str(o, "status"))) {
            return Backend.answer("0", "message", "Pesanan ini tidak dapat dikembalikan");
        }
        if (alasan.isEmpty() || keterangan.isEmpty()) {
            return Backend.answer("0", "message", "Lengkapi alasan pengembalian");
        }
        JsonObject t = rowOf("retur", o);
        t.addProperty("alasan", alasan);
        t.addProperty("keterangan", keterangan);
        t.addProperty("date_time", Users.now());
        Orders.state(o, "8");
        return Backend.answer("1", "message", "Pengajuan pengembalian terkirim");
    }

    /** The return's receipt number (state 8) or refund account (state 9). */
    private static Object save(Backend.Req r, String state, String key, String what) {
        JsonObject o = order(r);
        String value = r.text(key);
        if (o == null || !str(o, "status").equals(state)) {
            return Backend.answer("0", "message", "Pengembalian tidak ditemukan");
        }
        if (value.isEmpty()) {
            return Backend.answer("0", "message", what + " belum diisi");
        }
        rowOf("retur", o).addProperty(key, value);
        return Backend.answer("1", "message", what + " tersimpan");
    }

    private static Object cancel(Backend.Req r, String state) {
        JsonObject o = order(r);
        if (o == null || !str(o, "status").equals(state)) {
            return Backend.answer("0", "message", "Pengembalian tidak ditemukan");
        }
        Backend.table("retur").remove(Backend.find("retur", "order_id", str(o, "id")));
        Orders.state(o, "2");
        return Backend.answer("1", "message", "Pengembalian dibatalkan");
    }
}
