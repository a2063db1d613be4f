// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend replacement: the Profile endpoints of the screens added for it (profile read, bank account, top agents).
 * profile.json holds the top-agent list's length and names the level badge images, so they are served.
 */
final class Profile {

    private static final String[] BANK = {"nm_bank", "no_bank", "id_bank"};

    private Profile() {
    }

    static void register() {
        Backend.route("/app1/activ/read_detail.php", Profile::detail);
        Backend.route("/app1/activity/bank_read_detail.php", Users::bank);
        Backend.route("/app1/activity/bank_edit_detail.php", Profile::editBank);
        Backend.api("topagen_id_new", Profile::topAgents);
    }

    /** The user's name, email and phone as last saved. */
    private static Object detail(Backend.Req r) {
        JsonObject u = Users.user(r.param("id"));
        JsonObject o = null;
        if (u != null) {
            o = new JsonObject();
            for (String k : new String[]{"name", "email", "phone"}) {
                o.addProperty(k, Catalog.str(u, k));
            }
        }
        return Backend.answer(o == null ? "0" : "1", "read", Users.list(o));
    }

    /** Saves the user's bank account (one row per user in bank_user); every field is needed. */
    private static Object editBank(Backend.Req r) {
        JsonObject u = Users.signedIn(r, "id", "pass");
        if (u == null) {
            return Backend.answer("0", "message", "Data akun tidak valid");
        }
        for (String k : BANK) {
            if (r.param(k) == null || r.param(k).trim().isEmpty()) {
                return Backend.answer("0", "message", "Data rekening belum lengkap");
            }
        }
        JsonObject b = Backend.find("bank_user", "userid", Catalog.str(u, "id"));
        if (b == null) {
            b = new JsonObject();
            b.addProperty("userid", Catalog.str(u, "id"));
            Backend.table("bank_user").add(b);
        }
        for (String k : BANK) {
            b.addProperty(k, r.param(k).trim());
        }
        return Backend.answer("1", "message", "Rekening bank berhasil disimpan");
    }

    /** The users with the most finished own orders (model Topagen), as many as profile.json's top_agen limit. */
    private static Object topAgents(Backend.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Users.signedIn(r, "userid", "pass") == null ? new JsonArray() : Backend.table("users")) {
            JsonObject u = e.getAsJsonObject();
            int count = 0;
            for (JsonElement o : Backend.where("orders", "userid", Catalog.str(u, "id"))) {
                count += Orders.done(o.getAsJsonObject()) ? 1 : 0;
            }
            if (count > 0) {
                JsonObject t = new JsonObject();
                t.addProperty("id", Catalog.str(u, "id"));
                t.addProperty("email_fee", Catalog.str(u, "email"));
                t.addProperty("count_fee", count);
                rows.add(t);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject t) -> -t.get("count_fee").getAsInt()));
        JsonArray out = new JsonArray();
        long limit = Backend.table("top_agen").get(0).getAsJsonObject().get("limit").getAsLong();
        rows.stream().limit(limit).forEach(out::add);
        return out;
    }
}
