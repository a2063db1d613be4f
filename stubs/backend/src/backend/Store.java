// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Backend replacement: the store app's web tab (FragmentViewTokoid opens https://shop.example): each shop's available products. */
final class Store {

    private Store() {
    }

    static void register() {
        Backend.route("/", Store::web);
    }

    private static Object web(Backend.Req r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Toko</title></head><body>");
        for (JsonElement s : Backend.table("shops")) {
            html.append("<h2>").append(Catalog.str(s.getAsJsonObject(), "nama_toko")).append("</h2><ul>");
            for (JsonElement e : Backend.where("products", "seller_id", Catalog.str(s.getAsJsonObject(), "seller_id"))) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has("draft") && Catalog.str(p, "urutan").equals(Catalog.str(p, "product_id"))
                        && Catalog.str(p, "product_status").equals("Available")) {
                    html.append("<li>").append(Catalog.str(p, "product_name")).append(" - ")
                            .append(Users.rupiah(Catalog.dbl(p, "product_price"))).append("</li>");
                }
            }
            html.append("</ul>");
        }
        return html.append("</body></html>").toString();
    }
}
