// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend replacement: the shipping-cost API in RajaOngkir's shape (provinces, cities, subdistricts,
 * costs) and the fee tiers added on top of a cost (data/shipping.json). A cost is the tariff per kg of
 * the origin and destination provinces' zones times the weight in whole kg (at least 1).
 */
final class Shipping {

    private Shipping() {
    }

    static void register() {
        Backend.route("/api/province", r -> rajaongkir(200, "OK", "results", Backend.table("provinces")));
        Backend.route("/api/city", r -> rajaongkir(200, "OK", "results", r.param("province") == null
                ? Backend.table("cities") : Backend.where("cities", "province_id", r.param("province"))));
        Backend.route("/api/subdistrict", r -> r.param("city") == null ? rajaongkir(400, "Parameter city harus diisi")
                : rajaongkir(200, "OK", "results", Backend.where("subdistricts", "city_id", r.param("city"))));
        Backend.route("/app1/ongkir.php", Shipping::cost);
        Backend.route("/app1/ongkirplus.php", Shipping::feeTiers);
    }

    /** The couriers' services from origin (a city id, else the seller's shop city) to subdistrict destination. */
    private static Object cost(Req r) {
        JsonObject to = Backend.find("subdistricts", "subdistrict_id", r.param("destination"));
        String origin = r.param("origin");
        if (origin == null || origin.equals("0")) {
            origin = Catalog.str(Backend.find("shops", "seller_id", r.param("seller_id")), "seller_lokasi_code");
        }
        return quote(Backend.find("cities", "city_id", origin), to, r.num("weight", 0));
    }

    /** The couriers' services and their costs from a city to a subdistrict, for a weight in grams. */
    static JsonObject quote(JsonObject from, JsonObject to, long grams) {
        if (to == null || from == null) {
            return rajaongkir(400, to == null ? "Kecamatan tujuan tidak ditemukan" : "Kota asal tidak ditemukan");
        }
        long a = zone(from), b = zone(to), kg = Math.max(1, (grams + 999) / 1000);
        JsonArray results = new JsonArray();
        for (JsonElement c : Backend.table("kurir")) {
            String code = Catalog.str(c.getAsJsonObject(), "kode");
            JsonArray costs = new JsonArray();
            for (JsonElement e : Backend.where("tarif", "kode", code)) {
                JsonObject t = e.getAsJsonObject();
                long x = t.get("zona_asal").getAsLong(), y = t.get("zona_tujuan").getAsLong();
                if (x == a && y == b || x == b && y == a) {
                    JsonObject value = new JsonObject();
                    value.addProperty("value", kg * t.get("per_kg").getAsLong());
                    value.add("etd", t.get("etd"));
                    value.addProperty("note", "");
                    JsonArray cost = new JsonArray();
                    cost.add(value);
                    JsonObject service = new JsonObject();
                    service.add("service", t.get("layanan"));
                    service.add("cost", cost);
                    costs.add(service);
                }
            }
            if (!costs.isEmpty()) {
                JsonObject courier = new JsonObject();
                courier.addProperty("code", code);
                courier.add("name", c.getAsJsonObject().get("nama"));
                courier.add("costs", costs);
                results.add(courier);
            }
        }
        if (results.isEmpty()) {
            return rajaongkir(400, "Tarif ke tujuan ini belum tersedia");
        }
        return rajaongkir(200, "OK", "origin_details", from, "destination_details", to, "results", results);
    }

    /** The fee the app adds to a shipping cost: that of the highest tier below the cost, none up to the lowest. */
    static long fee(long cost) {
        long fee = 0, over = 0;
        for (JsonElement e : Backend.table("ongkir_plus")) {
            long batas = e.getAsJsonObject().get("batas").getAsLong();
            if (cost > batas && batas >= over) {
                over = batas;
                fee = e.getAsJsonObject().get("biaya").getAsLong();
            }
        }
        return fee;
    }

    private static long zone(JsonObject place) {
        return Backend.find("provinces", "province_id", Catalog.str(place, "province_id")).get("zona").getAsLong();
    }

    /** {"read":[{"<cost above>": "<fee>", ...}]} for a known user. */
    private static Object feeTiers(Req r) {
        if (Backend.find("users", "id", r.param("id")) == null) {
            return Backend.answer("0", "read", new JsonArray());
        }
        JsonObject tiers = new JsonObject();
        for (JsonElement e : Backend.table("ongkir_plus")) {
            tiers.addProperty(Catalog.str(e.getAsJsonObject(), "batas"), Catalog.str(e.getAsJsonObject(), "biaya"));
        }
        JsonArray read = new JsonArray();
        read.add(tiers);
        return Backend.answer("1", "read", read);
    }

    private static JsonObject rajaongkir(int code, String description, Object... keysAndValues) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("description", description);
        JsonObject body = new JsonObject();
        body.add("status", status);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.add((String) keysAndValues[i], (JsonElement) keysAndValues[i + 1]);
        }
        JsonObject o = new JsonObject();
        o.add("rajaongkir", body);
        return o;
    }
}
