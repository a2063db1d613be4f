// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import static backend.Catalog.dbl;
import static backend.Catalog.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Backend replacement: sign-in, profile, session refresh, earnings, bank, address, withdrawals, notifications, referrals. */
final class Users {

    /** The fields of a session (SessionManager.createSession) as the sign-in and refresh answers give them. */
    private static final String[] SESSION = {"id", "name", "email", "phone", "pass", "upline", "upline_2", "upline_3",
            "lvl", "seller_id", "otp", "aktif_otp"};

    private Users() {
    }

    static void register() {
        Backend.route("/app1/activity/login.php", Users::login);
        Backend.route("/app1/activ/edit_detail.php", Users::edit);
        Backend.route("/app1/activity/read_notif.php", Users::notif);
        Backend.route("/app1/activ/read_detail_saldo.php", Users::session);
        Backend.route("/app1/activ/read_detail_saldo2.php", Users::session);
        Backend.route("/app1/activitydownline/read_detail_saldo.php", Users::session);
        Backend.route("/app1/activ/read_detail_saldo_tokoid.php", Users::sellerSaldo);
        Backend.route("/app1/activ/read_data_user.php", r -> {
            JsonObject u = user(r.param("id"));
            return read(u == null ? null : earnings(u));
        });
        Backend.route("/app1/activ/read_data_user_bank.php", Users::bank);
        Backend.route("/app1/activity/read_detail_alamat.php", Users::address);
        Backend.route("/app1/activ/penarikan.php", Users::withdraw);
        Backend.api("resellerlist_id_new", Users::resellers);
    }

    static JsonObject user(String id) {
        return Backend.find("users", "id", id);
    }

    /** The user named by the request's idKey field whose other given fields (email, pass) equal the request's; else null. */
    static JsonObject signedIn(Backend.Req r, String idKey, String... keys) {
        JsonObject u = user(r.param(idKey));
        for (String k : keys) {
            if (u != null && !str(u, k).equals(r.param(k))) {
                return null;
            }
        }
        return u;
    }

    static String whole(double v) {
        return String.valueOf(Math.round(v));
    }

    static String rupiah(double v) {
        return "Rp " + String.format(Locale.GERMAN, "%,d", Math.round(v));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonArray list(JsonObject row) {
        JsonArray a = new JsonArray();
        if (row != null) {
            a.add(row);
        }
        return a;
    }

    /** {"success":"1","read":[row]}, or success "0" with an empty read when there is no row. */
    private static JsonObject read(JsonObject row) {
        return Backend.answer(row == null ? "0" : "1", "read", list(row));
    }

    private static JsonObject sessionOf(JsonObject u) {
        JsonObject s = new JsonObject();
        for (String k : SESSION) {
            s.addProperty(k, str(u, k));
        }
        return s;
    }

    private static Object login(Backend.Req r) {
        String id = r.param("email");
        for (JsonElement e : Backend.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (id != null && !id.isEmpty() && (id.equalsIgnoreCase(str(u, "email")) || id.equals(str(u, "phone")))
                    && str(u, "pass").equals(r.param("password"))) {
                return Backend.answer("1", "message", "Login berhasil", "read", list(sessionOf(u)));
            }
        }
        return Backend.answer("0", "message", "Email atau password salah", "read", new JsonArray());
    }

    private static Object edit(Backend.Req r) {
        JsonObject u = user(r.param("id"));
        String name = r.param("name") == null ? "" : r.param("name").trim();
        if (u == null || name.isEmpty()) {
            return Backend.answer("0", "message", u == null ? "Pengguna tidak ditemukan" : "Nama belum diisi");
        }
        for (String k : new String[]{"email", "phone"}) {
            String v = r.param(k) == null ? "" : r.param(k).trim();
            JsonObject other = v.isEmpty() ? null : Backend.find("users", k, v);
            if (other != null && other != u) {
                return Backend.answer("0", "message", (k.equals("email") ? "Email" : "Nomor HP") + " sudah terdaftar");
            }
            if (!v.isEmpty()) {
                u.addProperty(k, v);
            }
        }
        u.addProperty("name", name);
        return Backend.answer("1", "message", "Profil berhasil disimpan");
    }

    private static Object notif(Backend.Req r) {
        JsonObject u = user(r.param("id"));
        if (u == null) {
            return read(null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("countid", String.valueOf(unread(u, null)));
        o.addProperty("reward_count", String.valueOf(unread(u, "reward")));
        return read(o);
    }

    /** Unread notifications of the user, of one menu or (null) of all. */
    private static int unread(JsonObject u, String menu) {
        int n = 0;
        for (JsonElement e : Backend.where("notif", "userid", str(u, "id"))) {
            JsonObject m = e.getAsJsonObject();
            n += str(m, "dibaca").equals("0") && (menu == null || menu.equals(str(m, "menu"))) ? 1 : 0;
        }
        return n;
    }

    /** The session refresh: the user's row, store card and commission totals; keeps the device id pushes go to. The downline script sends no email/pass. */
    private static Object session(Backend.Req r) {
        JsonObject u = r.path.contains("activitydownline") ? signedIn(r, "id") : signedIn(r, "id", "email", "pass");
        if (u == null) {
            return read(null);
        }
        if (r.param("player_id") != null) {
            u.addProperty("player_id", r.param("player_id"));
        }
        JsonObject s = sessionOf(u);
        for (String k : new String[]{"subdomain", "urlweb", "icon_toko", "nama_toko", "lihat_toko"}) {
            s.addProperty(k, str(u, k));
        }
        JsonObject money = earnings(u);
        s.addProperty("produk_toko", String.valueOf(Backend.where("jualanku", "userid", str(u, "id")).size()));
        s.addProperty("point_toko", str(u, "reward_poin"));
        s.addProperty("order_fee_reseller", money.get("order_fee_sum").getAsString());
        s.addProperty("order_fee_reseller_2", money.get("ref_sum").getAsString());
        s.addProperty("penarikan", money.get("saldo_dicairkan").getAsString());
        return read(s);
    }

    /** The earnings summary of read_data_user.php (every key any caller reads; numbers as plain whole strings). */
    static JsonObject earnings(JsonObject u) {
        String id = str(u, "id");
        double price = 0, fee = 0, wait = 0, ref = 0, out = 0;
        int count = 0;
        for (JsonObject o : Orders.visible(u, null)) {
            double c = Orders.commission(o, id);
            boolean own = str(o, "userid").equals(id);
            if (Orders.done(o)) {
                count += own ? 1 : 0;
                price += own ? dbl(o, "order_price") : 0;
                fee += own ? c : 0;
                ref += own ? 0 : c;
            } else if (Orders.waiting(o)) {
                wait += c;
            }
        }
        for (JsonElement e : Backend.where("penarikan", "userid", id)) {
            out += dbl(e.getAsJsonObject(), "jumlah");
        }
        double income = fee + ref + dbl(u, "bonus");
        JsonObject o = new JsonObject();
        o.addProperty("order_count", String.valueOf(count));
        o.addProperty("order_price_sum", whole(price));
        o.addProperty("order_fee_sum", whole(fee));
        o.addProperty("order_fee_wait", whole(wait));
        o.addProperty("ref_count", String.valueOf(Backend.where("users", "upline", id).size()));
        o.addProperty("ref_sum", whole(ref));
        o.addProperty("ref_code", str(u, "ref_code"));
        o.addProperty("bonus", whole(dbl(u, "bonus")));
        o.addProperty("penghasilan", whole(income));
        o.addProperty("saldo_dicairkan", whole(out));
        o.addProperty("saldo", whole(income - out));
        o.addProperty("reward_count", String.valueOf(unread(u, "reward")));
        o.addProperty("reward_poin", whole(dbl(u, "reward_poin")));
        o.addProperty("voucher_khusus", whole(dbl(u, "voucher_khusus")));
        o.addProperty("voucher_ongkir", whole(dbl(u, "voucher_ongkir")));
        return o;
    }

    /** The store home of a seller: earnings of finished orders, orders, products, shop views. */
    private static Object sellerSaldo(Backend.Req r) {
        JsonObject u = signedIn(r, "id", "email", "pass");
        if (u == null) {
            return read(null);
        }
        double earned = 0;
        int orders = 0;
        for (JsonElement e : Backend.where("orders", "seller_id", str(u, "seller_id"))) {
            JsonObject o = e.getAsJsonObject();
            earned += Orders.done(o) ? dbl(o, "harga_suplier") : 0;
            orders += str(o, "status").equals("4") ? 0 : 1;
        }
        JsonObject s = new JsonObject();
        s.addProperty("order_count_fee", whole(earned));
        s.addProperty("pesanan", String.valueOf(orders));
        s.addProperty("jumlah_produk", String.valueOf(Backend.where("products", "seller_id", str(u, "seller_id")).size()));
        s.addProperty("jumlah_viewer", whole(dbl(u, "lihat_toko")));
        s.addProperty("urlweb", str(u, "urlweb"));
        s.addProperty("subdomain", str(u, "subdomain"));
        return read(s);
    }

    static Object bank(Backend.Req r) {
        JsonObject u = user(r.param("id"));
        if (u == null) {
            return read(null);
        }
        JsonObject b = Backend.find("bank_user", "userid", str(u, "id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"nm_bank", "no_bank", "id_bank"}) {
            o.addProperty(k, b == null ? "" : str(b, k));
        }
        return read(o);
    }

    /** The delivery address of the checkout, with its shipping cost, amount due, COD fee rate and the user's vouchers. */
    private static Object address(Backend.Req r) {
        JsonObject u = user(r.param("id"));
        JsonObject a = u == null ? null : Backend.find("alamat", "userid", str(u, "id"));
        if (a == null) {
            return read(null);
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"name_order", "phone_order", "prov_order", "kota_order", "kec_order", "address_order"}) {
            o.addProperty(k, str(a, k));
        }
        o.addProperty("ongkir_order", whole(dbl(a, "ongkir_order")));
        o.addProperty("price_order", whole(dbl(a, "price_order")));
        o.addProperty("rate_codfee", str(a, "rate_codfee"));
        o.addProperty("voucher_khusus", whole(dbl(u, "voucher_khusus")));
        o.addProperty("voucher_ongkir", whole(dbl(u, "voucher_ongkir")));
        return read(o);
    }

    /** A withdrawal: refused above the balance, else stored (the balance is earnings less withdrawals). */
    private static Object withdraw(Backend.Req r) {
        JsonObject u = signedIn(r, "id", "email", "pass");
        long amount = r.num("jumlah", 0);
        double saldo = u == null ? 0 : dbl(earnings(u), "saldo");
        String msg = u == null ? "Data akun tidak valid" : amount <= 0 ? "Jumlah penarikan tidak valid"
                : amount > saldo ? "Saldo tidak mencukupi. Saldo Anda " + rupiah(saldo) : null;
        if (msg != null) {
            return Backend.answer("0", "msg", msg, "tarik", new JsonArray());
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", String.valueOf(Backend.nextId("penarikan", "id")));
        w.addProperty("userid", str(u, "id"));
        w.addProperty("jumlah", amount);
        w.addProperty("date_time", now());
        w.addProperty("status", "Diproses");
        Backend.table("penarikan").add(w);
        JsonObject t = new JsonObject();
        t.addProperty("penarikan", String.valueOf(amount));
        t.addProperty("saldo", whole(saldo - amount));
        return Backend.answer("1", "msg", "Pencairan sedang diproses", "tarik", list(t));
    }

    /** The users the user referred (model Reseller), with their finished orders and the commission they brought. */
    private static Object resellers(Backend.Req r) {
        JsonObject u = signedIn(r, "userid", "pass");
        JsonArray out = new JsonArray();
        for (JsonElement e : u == null ? new JsonArray() : Backend.where("users", "upline", str(u, "id"))) {
            JsonObject d = e.getAsJsonObject();
            double fee = 0;
            int count = 0;
            for (JsonElement oe : Backend.where("orders", "userid", str(d, "id"))) {
                JsonObject o = oe.getAsJsonObject();
                if (Orders.done(o)) {
                    count++;
                    fee += Orders.commission(o, str(u, "id"));
                }
            }
            JsonObject x = new JsonObject();
            for (String k : new String[]{"id", "upline", "name", "email"}) {
                x.addProperty(k, str(d, k));
            }
            x.addProperty("telp", str(d, "phone"));
            x.addProperty("total_fee_reseller", fee);
            x.addProperty("count_fee", count);
            out.add(x);
        }
        return out;
    }
}
