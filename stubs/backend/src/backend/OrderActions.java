// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import static backend.Catalog.str;

/**
 * Backend replacement: what a user does with one order of the order lists: its tracking, its receipt number,
 * cancelling it, asking to send a refused order again and confirming a COD order over WhatsApp. An action is
 * open to the order's buyer, the seller of its shop and an admin, only in the states the app offers it in, and
 * changes the order as the app then shows it (the orders tab counts the states live).
 */
final class OrderActions {

    private static final String NOT_ALLOWED = "Pesanan tidak dapat diproses";

    private OrderActions() {
    }

    static void register() {
        Backend.route("/app1/activity/tracking.php", OrderActions::tracking);
        Backend.route("/app1/activity/updateresi.php", OrderActions::receipt);
        Backend.route("/app1/activity/batal.php", OrderActions::cancel);
        Backend.route("/app1/activity/batal_img.php", r -> photo(r, "batal", "0"));
        Backend.route("/app1/activity/kirimulang.php", OrderActions::sendAgain);
        Backend.route("/app1/activity/uploadimagekirimulang.php", r -> photo(r, "kirimulang", "3"));
        Backend.route("/app1/activity/wacall.php", OrderActions::confirm);
        Backend.api("get_wacall", r -> texts("0"));
        Backend.api("get_waupline", r -> {
            JsonObject u = Users.user(r.param("get_waupline"));
            JsonArray own = texts(u == null ? "0" : str(u, "upline"));
            return own.size() > 0 ? own : texts("0");
        });
    }

    /** The shipment of an order the user sees in his lists: {"success","read":[{code, resi, resi_status, ...}]}. */
    private static Object tracking(Backend.Req r) {
        JsonObject u = Users.signedIn(r, "userid", "pass");
        JsonObject o = Backend.find("orders", "id", r.param("id"));
        if (u == null || o == null || !Orders.visible(u, null).contains(o) && !seller(u, o)) {
            return Backend.answer("0", "message", "Pesanan tidak ditemukan", "read", new JsonArray());
        }
        JsonObject t = new JsonObject();
        for (String k : new String[]{"code", "order_listinfo", "shipping", "resi", "resi_status", "resi_time", "status", "orderlist_name"}) {
            t.addProperty(k, str(o, k));
        }
        return Backend.answer("1", "read", Users.list(t));
    }

    /** A new or changed receipt number of a sent order: its tracking starts over from it. */
    private static Object receipt(Backend.Req r) {
        JsonObject o = order(r, "1");
        String resi = r.text("resi");
        if (o == null || resi.isEmpty()) {
            return message("0", o == null ? NOT_ALLOWED : "Nomor resi belum diisi");
        }
        o.addProperty("resi", resi);
        o.addProperty("resi_status", "");
        o.addProperty("resi_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return message("1", "Nomor resi berhasil disimpan");
    }

    /** A new order cancelled with its reason. */
    private static Object cancel(Backend.Req r) {
        JsonObject o = order(r, "0");
        String reason = r.text("alasan");
        if (o == null || reason.isEmpty()) {
            return message("0", o == null ? NOT_ALLOWED : "Alasan pembatalan belum diisi");
        }
        o.addProperty("alasan_batal", reason);
        Orders.state(o, "4");
        return message("1", "Pesanan berhasil dibatalkan");
    }

    /** A refused order sent again: back to the new orders, without its old shipment. */
    private static Object sendAgain(Backend.Req r) {
        JsonObject o = order(r, "3");
        if (o == null) {
            return message("0", NOT_ALLOWED);
        }
        o.addProperty("keterangan_kirimulang", r.text("keterangan"));
        for (String k : new String[]{"resi", "resi_status", "resi_time"}) {
            o.addProperty(k, "");
        }
        Orders.state(o, "0");
        return message("1", "Permintaan kirim ulang berhasil dikirim");
    }

    /** A COD order the buyer confirmed over WhatsApp (state 11) becomes a new order. */
    private static Object confirm(Backend.Req r) {
        JsonObject o = order(r, "11");
        if (o == null) {
            return message("0", NOT_ALLOWED);
        }
        Orders.state(o, "0");
        return message("1", "Pesanan berhasil dikonfirmasi");
    }

    /** Photo "img" (1 or 2) of the order (Base64 "foto"), stored as /app1/upload/<folder>/<id>-<img>.jpg, named in img_<folder><img>. */
    private static Object photo(Backend.Req r, String folder, String... states) {
        JsonObject o = order(r, states);
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(r.text("foto"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        String img = r.text("img");
        if (o == null || image.length == 0 || !img.matches("[12]")) {
            return message("0", o == null ? NOT_ALLOWED : "Foto tidak valid");
        }
        String name = str(o, "id") + "-" + img + ".jpg";
        Backend.upload(folder + "/" + name, image);
        o.addProperty("img_" + folder + img, name);
        return message("1", "Foto berhasil diunggah");
    }

    /** The WhatsApp texts (table "wacall") an upline set for his referrals' orders; upline "0" is the app's own. */
    private static JsonArray texts(String userid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.where("wacall", "userid", userid)) {
            JsonObject t = new JsonObject();
            t.addProperty("wacall_text", str(e.getAsJsonObject(), "wacall_text"));
            out.add(t);
        }
        return out;
    }

    /** The order of the request's id, when the signed-in user (userid, pass) may act on it in one of the states. */
    private static JsonObject order(Backend.Req r, String... states) {
        JsonObject u = Users.signedIn(r, "userid", "pass");
        JsonObject o = Backend.find("orders", "id", r.param("id"));
        if (u == null || o == null || !Arrays.asList(states).contains(str(o, "status"))) {
            return null;
        }
        return str(u, "admin").equals("1") || str(o, "userid").equals(str(u, "id")) || seller(u, o) ? o : null;
    }

    /** Whether the user is the seller of the order's shop. */
    private static boolean seller(JsonObject u, JsonObject o) {
        String seller = str(u, "seller_id");
        return !seller.isEmpty() && !seller.equals("0") && str(o, "seller_id").equals(seller);
    }



    private static JsonObject message(String success, String msg) {
        return Backend.answer(success, "message", msg);
    }
}
