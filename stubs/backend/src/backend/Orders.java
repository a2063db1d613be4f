// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Catalog.dbl;
import static backend.Catalog.str;

/**
 * Backend replacement: orders. An order's "status" is the id of its state (table "orderlist"): 5 waiting for
 * payment, 6 transfer being checked, 7 transfer accepted, 11 to be confirmed on WhatsApp, 0 new, 1 sent, 2 done,
 * 3 refused, 4 cancelled, 8 return, 9 return accepted (refund). A user sees his own orders and those of the
 * users he referred (an admin sees all); a seller sees those of his shop.
 */
final class Orders {

    /** An item of order_list_id, {"0":<product id>,"qty0":<qty>}, as ActivityCheckout writes it (trailing comma and all). */
    static final Pattern ITEM = Pattern.compile("\"(\\d+)\":(\\d+),\"qty\\1\":([0-9.]+)");

    private Orders() {
    }

    static void register() {
        Backend.api("get_orderlist", r -> states(Users.user(r.param("get_orderlist")), null));
        Backend.api("get_orderlist_upline", r -> states(Users.user(r.param("get_orderlist_upline")), null));
        Backend.api("get_orderlist_tokoid", r -> states(null, r.param("get_orderlist_tokoid")));
        Backend.api("orderlist_id_new", r -> ofState(Users.signedIn(r, "userid", "pass"), null, r.param("orderlist_id_new")));
        Backend.api("orderlist_id_new_tokoid", r -> {
            JsonObject u = Users.signedIn(r, "userid", "pass");
            return ofState(null, u == null ? null : str(u, "seller_id"), r.param("orderlist_id_new_tokoid"));
        });
        Backend.api("post_order_new", Orders::post);
        Backend.api("get_shipping", Orders::services);
        Backend.route("/app1/cekresi/index.php", Orders::shippingPage);
    }

    static boolean done(JsonObject o) {
        return str(o, "status").equals("2");
    }

    /** Still under way: neither done, refused, cancelled nor returned. */
    static boolean waiting(JsonObject o) {
        return !done(o) && !List.of("3", "4", "8", "9").contains(str(o, "status"));
    }

    /** The user's share of an order: all the fee on his own order without upline, the reseller fee on a referred
     *  user's own order, and the rest of the fee to the upline who referred him. */
    static double commission(JsonObject o, String userid) {
        if (str(o, "userid").equals(userid)) {
            return dbl(o, str(o, "upline").equals("0") ? "order_fee" : "order_fee_reseller");
        }
        return str(o, "upline").equals(userid) ? dbl(o, "order_fee") - dbl(o, "order_fee_reseller") : 0;
    }

    /** The orders a user or, when the user is null, a seller's shop sees; newest first. */
    static List<JsonObject> visible(JsonObject u, String sellerId) {
        List<JsonObject> out = new ArrayList<>();
        String id = u == null ? null : str(u, "id");
        for (JsonElement e : Backend.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean mine = u == null ? str(o, "seller_id").equals(sellerId)
                    : str(u, "admin").equals("1") || str(o, "userid").equals(id) || str(o, "upline").equals(id);
            if (mine) {
                out.add(0, o);
            }
        }
        return out;
    }

    /** Every state with the count, amount due and fees (the user's commission, or the seller's supplier price) of its orders. */
    static JsonArray states(JsonObject u, String sellerId) {
        JsonArray out = new JsonArray();
        if (u == null && Backend.find("shops", "seller_id", sellerId) == null) {
            return out;
        }
        List<JsonObject> orders = visible(u, sellerId);
        for (JsonElement e : Backend.table("orderlist")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            double sum = 0, fee = 0;
            int count = 0;
            for (JsonObject o : orders) {
                if (str(o, "status").equals(str(s, "orderlist_id"))) {
                    count++;
                    sum += dbl(o, "order_price");
                    fee += u == null ? dbl(o, "harga_suplier") : commission(o, str(u, "id"));
                }
            }
            s.addProperty("orderlist_sum", Users.whole(sum));
            s.addProperty("order_count", String.valueOf(count));
            s.addProperty("order_count_fee", fee);
            s.addProperty("fee_ulasan", 0);
            out.add(s);
        }
        return out;
    }

    /** The orders (model Order) of one state that the user or the seller's shop sees. */
    static JsonArray ofState(JsonObject u, String sellerId, String state) {
        JsonArray out = new JsonArray();
        for (JsonObject o : visible(u, sellerId)) {
            if (str(o, "status").equals(state)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Moves the order to a state of the "orderlist" table. */
    static void state(JsonObject o, String status) {
        o.addProperty("status", status);
        o.addProperty("orderlist_id", status);
        o.addProperty("orderlist_name", str(Backend.find("orderlist", "orderlist_id", status), "orderlist_name"));
    }

    private static JsonObject refuse(String msg) {
        return Backend.answer("0", "msg", msg, "tarik", new JsonArray());
    }

    /**
     * The checkout: stores the order with its items, buyer, delivery address and shipping cost (table "alamat"),
     * payment method ("shipping": COD or transfer), totals and fees, in state 0 (COD) or 5 (waiting for payment).
     * The same code again answers the stored order, so an order sent twice is stored once.
     */
    private static Object post(Backend.Req r) {
        JsonObject u = Users.signedIn(r, "userid", "email");
        String code = r.param("code") == null ? "" : r.param("code");
        JsonObject same = Backend.find("orders", "code", code);
        if (u == null || code.isEmpty() || same != null) {
            return same != null ? Backend.answer("1", "msg", "Pesanan sudah diterima", "tarik", Users.list(same))
                    : refuse("Data pengguna tidak valid");
        }
        JsonObject a = Backend.find("alamat", "userid", str(u, "id"));
        if (a == null) {
            return refuse("Alamat pengiriman belum diisi");
        }
        JsonArray items = new JsonArray();
        double supplier = 0;
        Matcher m = ITEM.matcher(r.param("order_list_id") == null ? "" : r.param("order_list_id"));
        while (m.find()) {
            JsonObject p = Backend.find("products", "product_id", m.group(2));
            if (p == null) {
                return refuse("Produk tidak ditemukan");
            }
            int qty = (int) Double.parseDouble(m.group(3));
            JsonObject item = new JsonObject();
            item.addProperty("product_id", p.get("product_id").getAsLong());
            item.addProperty("product_name", str(p, "product_name"));
            item.addProperty("qty", qty);
            item.addProperty("price", dbl(p, "product_price"));
            items.add(item);
            supplier += dbl(p, "price_real") * qty;
        }
        double total, fee, feeReseller, voucher;
        long seller;
        try {
            total = Double.parseDouble(r.param("order_total"));
            fee = Double.parseDouble(r.param("order_fee"));
            feeReseller = Double.parseDouble(r.param("order_fee_reseller"));
            voucher = r.param("order_voucher") == null ? 0 : Double.parseDouble(r.param("order_voucher"));
            seller = (long) Double.parseDouble(r.param("seller_id"));
        } catch (RuntimeException e) {
            return refuse("Data pesanan tidak valid");
        }
        if (items.size() == 0) {
            return refuse("Keranjang belanja kosong");
        }
        String kind = "1".equals(r.param("jenis_voucher")) ? "voucher_khusus" : "2".equals(r.param("jenis_voucher")) ? "voucher_ongkir" : null;
        if (kind != null && dbl(u, kind) < 1) {
            return refuse("Voucher tidak tersedia");
        }
        if (kind != null) {
            u.addProperty(kind, Users.whole(dbl(u, kind) - 1));
        }
        boolean cod = "COD".equals(r.param("shipping"));
        String status = cod ? "0" : "5";
        double ongkir = dbl(a, "ongkir_order");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(Backend.nextId("orders", "id")));
        o.addProperty("userid", str(u, "id"));
        o.addProperty("code", code);
        o.addProperty("code_shopee", "");
        o.addProperty("name", str(a, "name_order"));
        o.addProperty("phone", str(a, "phone_order"));
        o.addProperty("address", str(a, "address_order"));
        o.addProperty("kec", str(a, "kec_order"));
        o.addProperty("kota", str(a, "kota_order"));
        for (String k : new String[]{"image", "order_list", "order_listinfo", "comment", "jenis_voucher"}) {
            o.addProperty(k, r.param(k) == null ? "" : r.param(k));
        }
        o.addProperty("shipping", r.param("shipping"));
        o.addProperty("date_time", r.param("date") == null ? Users.now() : r.param("date"));
        o.addProperty("resi", "");
        o.addProperty("resi_status", "");
        o.addProperty("resi_time", "");
        o.addProperty("status", status);
        o.addProperty("orderlist_id", status);
        JsonObject state = Backend.find("orderlist", "orderlist_id", status);
        o.addProperty("orderlist_name", state == null ? "" : str(state, "orderlist_name"));
        o.addProperty("harga_suplier", supplier);
        o.addProperty("order_fee", fee);
        o.addProperty("order_fee_reseller", feeReseller);
        o.addProperty("order_fee_paidin", cod ? Math.round(total * dbl(a, "rate_codfee")) : 0);
        o.addProperty("order_total", total);
        o.addProperty("order_ongkir", ongkir);
        o.addProperty("order_voucher", voucher);
        o.addProperty("order_price", seller >= 999 ? total : total + ongkir - voucher);
        for (String k : new String[]{"upline", "upline_2", "upline_3", "email"}) {
            o.addProperty(k, str(u, k));
        }
        o.addProperty("rate", "");
        o.addProperty("seller_id", String.valueOf(seller));
        o.add("items", items);
        Backend.table("orders").add(o);
        return Backend.answer("1", "msg", "Pesanan berhasil dibuat", "tarik", Users.list(o));
    }

    /** The couriers' services of the shipping tariffs (Shipping's data), {"result":[{"shipping_name"}]}. */
    private static Object services(Backend.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.table("tarif")) {
            JsonObject n = new JsonObject();
            n.addProperty("shipping_name", str(e.getAsJsonObject(), "kode").toUpperCase() + " " + str(e.getAsJsonObject(), "layanan"));
            if (!out.contains(n)) {
                out.add(n);
            }
        }
        return Backend.answer("1", "result", out);
    }

    /** ActivityCekresi's page: what sending the product from its shop's city costs to each province, per service. */
    private static Object shippingPage(Backend.Req r) {
        JsonObject p = Backend.find("products", "product_name", r.param("nama_produk"));
        JsonObject shop = p == null ? null : Backend.find("shops", "seller_id", str(p, "seller_id"));
        JsonObject city = shop == null ? null : Backend.find("cities", "city_id", str(shop, "seller_lokasi_code"));
        StringBuilder html = new StringBuilder("<html><body><h3>Cek Ongkos Kirim</h3>");
        if (city == null) {
            return html.append("<p>Produk tidak ditemukan.</p></body></html>").toString();
        }
        long grams = r.num("berat_produk", 0), kg = Math.max(1, (grams + 999) / 1000);
        String from = str(Backend.find("provinces", "province_id", str(city, "province_id")), "zona");
        html.append("<p>").append(str(p, "product_name")).append(", ").append(grams).append(" gram, dari ")
                .append(str(city, "type")).append(" ").append(str(city, "city_name")).append("</p><table>");
        for (JsonElement pe : Backend.table("provinces")) {
            String to = str(pe.getAsJsonObject(), "zona");
            for (JsonElement te : Backend.table("tarif")) {
                JsonObject t = te.getAsJsonObject();
                if (str(t, "zona_asal").equals(from) && str(t, "zona_tujuan").equals(to)
                        || str(t, "zona_asal").equals(to) && str(t, "zona_tujuan").equals(from)) {
                    html.append("<tr><td>").append(str(pe.getAsJsonObject(), "province")).append("</td><td>")
                            .append(str(t, "kode").toUpperCase()).append(" ").append(str(t, "layanan")).append("</td><td>")
                            .append(Users.rupiah(kg * dbl(t, "per_kg")))
                            .append("</td><td>").append(str(t, "etd")).append(" hari</td></tr>");
                }
            }
        }
        return html.append("</table></body></html>").toString();
    }
}
