// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Backend replacement: requests for products that were not found (pengajuan), the notification list,
 * the event banner and the promotions (data/browse.json; notifications live in users.json).
 */
final class Browse {

    private static int uploads;

    private Browse() {
    }

    static void register() {
        Backend.route("/app1/activity/pengajuan.php", Browse::pengajuan);
        Backend.route("/app1/activity/imgpengajuan.php", Browse::foto);
        Backend.api("get_notif_list", Browse::notifications);
        Backend.route("/app1/activ/read_detail_event_new.php", Browse::event);
        Backend.route("/app1/activ/read_detail_promo.php", r -> "Semua".equals(r.param("id")) ? promos(r) : Catalog.promo(r));
    }

    /** Stores a request when product_name is sent; always answers the user's requests, newest first. */
    private static Object pengajuan(Req r) {
        JsonObject u = Users.user(r.param("userid"));
        String name = r.param("product_name");
        if (u == null || name != null && name.isBlank()) {
            return Backend.answer("0", "message", u == null ? "Pengguna tidak dikenal" : "Nama produk harus diisi", "read", new JsonArray());
        }
        String id = null;
        if (name != null) {
            id = String.valueOf(Backend.nextId("pengajuan", "id"));
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("userid", Catalog.str(u, "id"));
            p.addProperty("product_name", name.trim());
            p.addProperty("product_img", "");
            p.addProperty("date_time", Users.now());
            Backend.table("pengajuan").add(p);
        }
        List<JsonObject> mine = new ArrayList<>();
        Backend.where("pengajuan", "userid", Catalog.str(u, "id")).forEach(e -> mine.add(e.getAsJsonObject()));
        mine.sort(Comparator.comparingLong((JsonObject p) -> p.get("id").getAsLong()).reversed());
        JsonArray read = new JsonArray();
        mine.forEach(read::add);
        return Backend.answer("1", "message", id == null ? "" : "Pengajuan terkirim", "id", id, "read", read);
    }

    /** The photo (base64 `foto`) of one of the user's requests. */
    private static Object foto(Req r) {
        JsonObject p = Backend.find("pengajuan", "id", r.param("id"));
        if (p == null || !Catalog.str(p, "userid").equals(r.param("userid")) || r.param("foto") == null) {
            return Backend.answer("0", "message", "Foto gagal diupload");
        }
        String name = "pengajuan-" + Catalog.str(p, "id") + "-" + ++uploads + ".jpg";
        Backend.upload("pengajuan/" + name, Base64.getMimeDecoder().decode(r.param("foto")));
        p.addProperty("product_img", name);
        return Backend.answer("1", "message", "Foto terkirim");
    }

    /** The user's notifications, newest first; listing them marks them read. */
    private static Object notifications(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : Backend.where("notif", "userid", r.param("get_notif_list"))) {
            mine.add(e.getAsJsonObject().deepCopy());
            e.getAsJsonObject().addProperty("dibaca", "1");
        }
        mine.sort(Comparator.comparing((JsonObject n) -> Catalog.str(n, "datetime")).reversed());
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        return out;
    }

    private static Object event(Req r) {
        for (JsonElement e : Backend.where("event", "keyword", r.param("keyword"))) {
            if (Catalog.str(e.getAsJsonObject(), "appname").equals(r.param("appname"))) {
                return Backend.answer("1", "read", Users.list(e.getAsJsonObject()));
            }
        }
        return Backend.answer("0", "message", "Event tidak ditemukan", "read", new JsonArray());
    }

    private static Object promos(Req r) {
        JsonArray rows = Backend.where("promosi", "appname", r.param("appname"));
        return Backend.answer(rows.isEmpty() ? "0" : "1", "read", rows);
    }
}
