// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

import static backend.Catalog.str;

/**
 * Backend replacement: the review list, the order-placed screens and the transfer proof (data/checkout.json).
 * - api.php?get_ulasan_list_all=&lt;product id&gt;: all reviews of the product (model Ulasan).
 * - api.php POST lastorderlist_id_new, userid, pass: [the user's newest order] (model Order).
 * - api.php?get_bank: [{nm_bank, no_bank, id_bank}], the accounts a transfer is paid into.
 * - activity/transfer_detail.php POST id: {success, read:[{id, code, order_listinfo, order_price, shipping, status,
 *   bukti_transfer}]}, the order to be paid and its proof ("" before an upload).
 * - activity/uploadimagetransfer.php POST id, foto (base64): stores the proof of an order waiting for payment
 *   (state 5) or whose transfer is being checked (6), served under /app1/upload/transfer/, and moves it to 6;
 *   {success, message}.
 * - activity/lanjutorder.php POST userid, email, pass, order_list_id, order_total, berat, seller_id: the cart on its
 *   way to the checkout. Its shipping cost (the first service from the seller's shop city to the address's
 *   subdistrict, plus the fee tier) and amount due are kept with the address, where read_detail_alamat and
 *   post_order_new take them; {success, message}.
 */
final class Checkout {

    private static int uploads;

    private Checkout() {
    }

    static void register() {
        Backend.api("get_ulasan_list_all", r -> Catalog.reviews(r.param("get_ulasan_list_all"), Integer.MAX_VALUE));
        Backend.api("lastorderlist_id_new", r -> Users.list(last(Users.signedIn(r, "userid", "pass"))));
        Backend.api("get_bank", r -> Backend.table("bank"));
        Backend.route("/app1/activity/transfer_detail.php", Checkout::transferDetail);
        Backend.route("/app1/activity/uploadimagetransfer.php", Checkout::uploadProof);
        Backend.route("/app1/activity/lanjutorder.php", Checkout::lanjutOrder);
    }

    private static JsonObject last(JsonObject u) {
        JsonObject found = null;
        for (JsonElement e : u == null ? new JsonArray() : Backend.where("orders", "userid", str(u, "id"))) {
            found = e.getAsJsonObject();
        }
        return found;
    }

    private static Object transferDetail(Backend.Req r) {
        JsonObject o = Backend.find("orders", "id", r.param("id"));
        if (o == null) {
            return Backend.answer("0", "read", new JsonArray());
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "code", "order_listinfo", "order_price", "shipping", "status", "bukti_transfer"}) {
            d.addProperty(k, str(o, k));
        }
        return Backend.answer("1", "read", Users.list(d));
    }

    private static Object uploadProof(Backend.Req r) {
        JsonObject o = Backend.find("orders", "id", r.param("id"));
        if (o == null || r.param("foto") == null || !List.of("5", "6").contains(str(o, "status"))) {
            return Backend.answer("0", "message", o == null ? "Pesanan tidak ditemukan" : "Pesanan tidak menunggu pembayaran");
        }
        String name = "transfer-" + str(o, "code") + "-" + ++uploads + ".jpg";
        Backend.upload("transfer/" + name, Base64.getMimeDecoder().decode(r.param("foto")));
        o.addProperty("bukti_transfer", name);
        Orders.state(o, "6");
        return Backend.answer("1", "message", "Bukti transfer berhasil diupload");
    }

    private static Object lanjutOrder(Backend.Req r) {
        JsonObject u = Users.signedIn(r, "userid", "email", "pass");
        JsonObject a = u == null ? null : Backend.find("alamat", "userid", str(u, "id"));
        JsonObject to = a == null ? null : Backend.find("subdistricts", "subdistrict_id", str(a, "subdistrict_id"));
        JsonObject shop = Backend.find("shops", "seller_id", r.param("seller_id"));
        boolean items = Orders.ITEM.matcher(r.text("order_list_id")).find();
        String msg = u == null ? "Data pengguna tidak valid" : to == null ? "Alamat pengiriman belum diisi"
                : !items ? "Keranjang belanja kosong" : shop == null ? "Toko tidak ditemukan" : null;
        if (msg != null) {
            return Backend.answer("0", "message", msg);
        }
        JsonObject quote = Shipping.quote(Backend.find("cities", "city_id", str(shop, "seller_lokasi_code")), to,
                r.num("berat", 0)).getAsJsonObject("rajaongkir");
        if (!quote.has("results")) {
            return Backend.answer("0", "message", quote.getAsJsonObject("status").get("description").getAsString());
        }
        long ongkir = quote.getAsJsonArray("results").get(0).getAsJsonObject().getAsJsonArray("costs").get(0).getAsJsonObject()
                .getAsJsonArray("cost").get(0).getAsJsonObject().get("value").getAsLong();
        ongkir += Shipping.fee(ongkir);
        a.addProperty("ongkir_order", ongkir);
        a.addProperty("price_order", r.num("order_total", 0) + ongkir);
        return Backend.answer("1", "message", "Ongkos kirim Rp " + ongkir);
    }
}
