// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import static backend.Catalog.dbl;
import static backend.Catalog.str;
import static backend.Users.whole;

/** Backend replacement: the user's web store, a seller's incoming orders and earnings, help pages, reward points. */
final class SellerTools {

    /** The web stores' domain: a store's address is <subdomain><DOMAIN>. */
    private static final String DOMAIN = ".shop.example";

    private SellerTools() {
    }

    static void register() {
        Backend.route("/app1/activ/edit_detail_toko.php", r -> saveStore(r, true));
        Backend.route("/app1/activ/edit_detail_toko_edit.php", r -> saveStore(r, false));
        Backend.api("get_orderlist_seller", r -> Orders.states(null, sellerId(Users.user(r.param("get_orderlist_seller")))));
        Backend.api("orderlist_id_new_seller", r -> Orders.ofState(null, sellerId(Users.signedIn(r, "userid", "pass")),
                r.param("orderlist_id_new_seller")));
        Backend.route("/app1/activity/read_detail_fee_seller.php", SellerTools::fee);
        Backend.api("get_help", r -> Backend.table("help_pages"));
        Backend.route("/app1/activ/read_data_user_poin.php", SellerTools::points);
    }

    private static String sellerId(JsonObject u) {
        return u == null ? null : str(u, "seller_id");
    }

    /**
     * Sets up (create) or changes the user's web store: name and subdomain, the subdomain 3-20 lower-case letters or
     * digits and no other user's. A user without a store has subdomain "1".
     */
    private static Object saveStore(Backend.Req r, boolean create) {
        JsonObject u = Users.signedIn(r, "id", "email", "pass");
        String name = r.param("nama_toko") == null ? "" : r.param("nama_toko").trim();
        String sub = r.param("subdomain") == null ? "" : r.param("subdomain").trim().toLowerCase(Locale.ROOT);
        boolean has = u != null && !str(u, "subdomain").equals("1");
        JsonObject other = Backend.find("users", "subdomain", sub);
        String msg = u == null ? "Data akun tidak valid"
                : create == has ? (has ? "Toko sudah dibuat" : "Toko belum dibuat")
                : name.isEmpty() ? "Nama toko belum diisi"
                : sub.isEmpty() ? "Subdomain belum diisi"
                : !sub.matches("[a-z0-9]{3,20}") ? "Subdomain harus 3-20 huruf kecil atau angka"
                : other != null && other != u ? "Subdomain sudah dipakai" : null;
        if (msg != null) {
            return Backend.answer("0", "message", msg, "read", new JsonArray());
        }
        u.addProperty("nama_toko", name);
        u.addProperty("subdomain", sub);
        u.addProperty("urlweb", sub + DOMAIN);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"nama_toko", "subdomain", "urlweb"}) {
            o.addProperty(k, str(u, k));
        }
        return Backend.answer("1", "message", "Toko berhasil disimpan", "read", Users.list(o));
    }

    /** A seller's earnings: supplier prices of the shop's finished orders, and of those still under way. */
    private static Object fee(Backend.Req r) {
        String seller = sellerId(Users.user(r.param("id")));
        if (Backend.find("shops", "seller_id", seller) == null) {
            return Backend.answer("0", "read", new JsonArray());
        }
        double done = 0, wait = 0;
        int count = 0;
        for (JsonObject o : Orders.visible(null, seller)) {
            if (Orders.done(o)) {
                count++;
                done += dbl(o, "harga_suplier");
            } else if (Orders.waiting(o)) {
                wait += dbl(o, "harga_suplier");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_count", String.valueOf(count));
        o.addProperty("fee_seller", whole(done));
        o.addProperty("fee_wait", whole(wait));
        return Backend.answer("1", "read", Users.list(o));
    }

    /** The user's reward points and the rewards, each with the points still missing for it. */
    private static Object points(Backend.Req r) {
        JsonObject u = Users.signedIn(r, "id", "email", "pass");
        if (u == null) {
            return Backend.answer("0", "read", new JsonArray(), "reward", new JsonArray());
        }
        double poin = dbl(u, "reward_poin");
        JsonArray rewards = new JsonArray();
        for (JsonElement e : Backend.table("rewards")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.addProperty("kurang", whole(Math.max(0, dbl(w, "reward_poin") - poin)));
            rewards.add(w);
        }
        JsonObject o = new JsonObject();
        o.addProperty("reward_poin", whole(poin));
        return Backend.answer("1", "read", Users.list(o), "reward", rewards);
    }
}
