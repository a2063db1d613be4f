// Part of the replacement of the app's PHP backend and shipping-cost API (stubs/backend), which can't be had here.
package backend;

import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Backend replacement: categories, brands, banners, product lists and pages, the seller's product
 * editing, reviews and the Jualanku list (data/catalog.json). Product rows hold the product's own
 * fields; shop, category, currency and rating fields are joined in by {@link #product}.
 * Product list ids: 991 discounted, 992 best sellers, 993 recommended (best rated), 994 all,
 * 9949 all of `seller_id`, 1988 the shop `seller_code`, 8888 the Jualanku list of `userid`.
 * Filters: 0 default, 1 newest, 2 best selling, 3 discounted only, 4 price low to high, 5 high to low.
 */
final class Catalog {

    private static final int PAGE = 20;
    private static final int HOME = 10;
    private static final Comparator<JsonObject> OLDEST = by("product_id");
    private static final Comparator<JsonObject> NEWEST = OLDEST.reversed();
    private static final Comparator<JsonObject> BEST = Comparator.<JsonObject>comparingInt(Catalog::sold).reversed();
    private static final Comparator<JsonObject> DISCOUNT = by("discount").reversed();
    private static final Comparator<JsonObject> PRICE =
            Comparator.comparingDouble(p -> dbl(p, "product_price") * (100 - dbl(p, "discount")) / 100);
    private static final Comparator<JsonObject> RATED = by("rate").reversed().thenComparing(by("rate_count").reversed()).thenComparing(BEST);
    private static final Comparator<JsonObject> GROUPED = by("urutan").thenComparing(OLDEST);
    private static int uploads;

    private Catalog() {
    }

    static void register() {
        Backend.api("get_category_new", r -> categories("home"));
        Backend.api("get_category", r -> categories("list"));
        Backend.api("get_kategori", r -> field("result", categories(null)));
        Backend.api("get_category_brand_new", r -> brands(5));
        Backend.api("get_category_brand_all_new", r -> brands(Integer.MAX_VALUE));
        Backend.api("get_filter", r -> Backend.table("filters"));
        Backend.api("get_banner", r -> orFail(Backend.find("banners", "app_name", r.param("get_banner")), "Banner tidak ditemukan"));
        Backend.api("get_version", r -> orFail(Backend.find("app_versi", "app_name", r.param("app_name")), "Aplikasi tidak dikenal"));
        Backend.api("get_tax_currency", r -> Backend.table("pengaturan").get(0));
        Backend.api("get_recent", r -> top(products(Catalog::parent), NEWEST));
        Backend.api("get_recent_rekom", r -> top(products(Catalog::parent), RATED));
        Backend.api("get_recent_diskon", r -> top(products(p -> parent(p) && dbl(p, "discount") > 0), DISCOUNT));
        Backend.api("get_recent_terlaris", r -> top(products(p -> parent(p) && sold(p) > 0), BEST));
        Backend.api("category_id", Catalog::list);
        Backend.api("category_id_option", Catalog::options);
        Backend.api("category_id_serupa", Catalog::similar);
        Backend.api("category_id_querysearch", Catalog::search);
        Backend.api("get_stok", r -> field("product_status", stock(row(r.param("get_stok")))));
        Backend.api("get_stok_update", Catalog::stockUpdate);
        Backend.api("get_statusjualanku", r -> field("status", saved(r.param("user_id"), r.param("get_statusjualanku")) != null ? "1" : "0"));
        Backend.api("get_ulasan_list", r -> reviews(r.param("get_ulasan_list"), 5));
        Backend.route("/app1/activity/jualanku.php", r -> jualanku(r, r.param("status")));
        Backend.route("/app1/activity/jualankuoff.php", r -> jualanku(r, "0"));
        Backend.route("/app1/activity/imgslide.php", Catalog::slides);
        Backend.route("/app1/activ/read_detail_promo.php", Catalog::promo);
        Backend.route("/app1/activity/tutorial.php", Catalog::tutorial);
        Backend.route("/app1/activ/read_detail_toko.php", Catalog::shop);
        Backend.route("/app1/activity/read_image_product.php", Catalog::images);
        Backend.route("/app1/activ/read_detail_produk.php", Catalog::productForm);
        Backend.route("/app1/activ/edit_detail_toko_edit_produk.php", Catalog::save);
        Backend.route("/app1/uploadimagetokoid.php", Catalog::upload);
        Backend.route("/app1/uploadimagetokoidhapus.php", Catalog::deleteImage);
        Backend.route("/app1/activity/available.php", Catalog::available);
    }

    /** A product row as the app's Product models read it. */
    static JsonObject product(JsonObject row) {
        JsonObject p = row.deepCopy();
        JsonObject shop = Backend.find("shops", "seller_id", str(row, "seller_id"));
        JsonObject money = Backend.table("pengaturan").get(0).getAsJsonObject();
        p.addProperty("seller_code", str(shop, "seller_code"));
        p.addProperty("seller_name", str(shop, "nama_toko"));
        p.addProperty("seller_999", (int) dbl(shop, "seller_999"));
        p.addProperty("seller_lokasi", str(shop, "seller_lokasi"));
        p.addProperty("seller_lokasi_code", (int) dbl(shop, "seller_lokasi_code"));
        p.addProperty("category_name", str(Backend.find("categories", "category_id", str(row, "category_id")), "category_name"));
        p.add("currency_code", money.get("currency_code"));
        p.add("tax", money.get("tax"));
        for (int i = 0; i < 6; i++) {
            p.addProperty(slot(i), str(row, slot(i)));
        }
        double sum = 0;
        int count = 0;
        for (JsonElement e : Backend.where("ulasan", "product_id", str(row, "product_id"))) {
            sum += dbl(e.getAsJsonObject(), "rate");
            count++;
        }
        // like an average over no reviews, an unrated product has no rate
        p.addProperty("rate", count == 0 ? null : Math.round(sum * 10 / count) / 10f);
        p.addProperty("rate_count", count);
        return p;
    }

    private static Object list(Req r) {
        String cat = r.param("category_id"), seller = r.param("seller_id"), brand = r.param("brand_id");
        String filter = r.params.getOrDefault("filter", "0");
        Predicate<JsonObject> pick = switch (cat) {
            case "991" -> p -> dbl(p, "discount") > 0;
            case "992" -> p -> sold(p) > 0;
            case "993", "994" -> p -> true;
            case "9949" -> p -> seller != null;
            case "1988" -> p -> str(p, "seller_code").equals(r.param("seller_code"));
            case "8888" -> p -> saved(r.param("userid"), str(p, "product_id")) != null;
            default -> p -> str(p, "category_id").equals(cat);
        };
        Comparator<JsonObject> order = switch (filter) {
            case "0" -> switch (cat) {
                case "991" -> DISCOUNT;
                case "992" -> BEST;
                case "993" -> RATED;
                default -> seller != null ? GROUPED : OLDEST;
            };
            case "1" -> NEWEST;
            case "2" -> BEST;
            case "3" -> DISCOUNT;
            case "4" -> PRICE;
            case "5" -> PRICE.reversed();
            default -> null;
        };
        if (order == null) {
            return new JsonArray();
        }
        List<JsonObject> found = products(p -> pick.test(p)
                && (seller == null ? cat.equals("8888") || parent(p) : str(p, "seller_id").equals(seller))
                && (brand == null || str(p, "brand_id").equals(brand))
                && (!filter.equals("3") || dbl(p, "discount") > 0));
        found.sort(order);
        if (r.param("page") == null) {
            return array(found);
        }
        long page = r.num("page", 0);
        return page < 1 ? new JsonArray()
                : array(found.subList((int) Math.min(found.size(), (page - 1) * PAGE), (int) Math.min(found.size(), page * PAGE)));
    }

    /** The variants of one group (`urutan`) of a seller, for the product page's option chips. */
    private static Object options(Req r) {
        String group = r.param("category_id_option"), seller = r.param("sellerid");
        return array(products(p -> str(p, "urutan").equals(group) && str(p, "seller_id").equals(seller)));
    }

    /** Best rated products of the same category as the group's product, the group itself left out. */
    private static Object similar(Req r) {
        JsonObject base = row(r.param("category_id_serupa"));
        if (base == null) {
            return new JsonArray();
        }
        return top(products(p -> parent(p) && str(p, "category_id").equals(str(base, "category_id"))
                && !str(p, "urutan").equals(str(base, "urutan"))), RATED);
    }

    /** Products whose name holds every word; nothing found answers an object, which the app takes as "not found". */
    private static Object search(Req r) {
        String[] words = r.param("category_id_querysearch").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JsonObject> found = products(p -> parent(p)
                && Arrays.stream(words).allMatch(w -> str(p, "product_name").toLowerCase(Locale.ROOT).contains(w)));
        return words[0].isEmpty() || found.isEmpty() ? Backend.answer("0", "message", "Produk tidak ditemukan") : array(found);
    }

    private static String stock(JsonObject row) {
        return row == null ? "Tidak ditemukan" : dbl(row, "stok_real") > 0 ? str(row, "product_status") : "Sold";
    }

    private static Object stockUpdate(Req r) {
        JsonObject row = row(r.param("get_stok_update"));
        if (row == null) {
            return Backend.answer("0", "message", "Produk tidak ditemukan");
        }
        row.addProperty("product_status", stock(row));
        return Backend.answer("1", "product_status", stock(row));
    }

    private static JsonObject saved(String userid, String productId) {
        for (JsonElement e : Backend.where("jualanku", "userid", userid)) {
            if (str(e.getAsJsonObject(), "product_id").equals(productId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Saves (status 1) or removes (status 0) a product in the user's Jualanku list. */
    private static Object jualanku(Req r, String status) {
        String userid = r.param("userid"), id = r.param("product_id");
        JsonObject row = row(id), mine = saved(userid, id);
        if (userid == null || userid.isEmpty() || row == null || !("1".equals(status) || "0".equals(status))) {
            return Backend.answer("0", "message", "Produk atau pengguna tidak dikenal");
        }
        if (status.equals("1") && mine == null) {
            JsonObject add = new JsonObject();
            add.addProperty("userid", userid);
            add.add("product_id", row.get("product_id"));
            Backend.table("jualanku").add(add);
        } else if (status.equals("0") && mine != null) {
            Backend.table("jualanku").remove(mine);
        }
        return Backend.answer("1", "message", status.equals("1") ? "Disimpan ke Jualanku" : "Dihapus dari Jualanku");
    }

    /** The newest max reviews of a product, newest first, with the reviewer's level amounts. */
    static JsonArray reviews(String productId, int max) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Backend.where("ulasan", "product_id", productId)) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            JsonObject user = Backend.find("users", "id", str(u, "userid"));
            JsonObject earned = user == null ? null : Users.earnings(user);
            u.addProperty("saldo", (int) dbl(earned, "saldo"));
            u.addProperty("penarikan", (int) dbl(earned, "saldo_dicairkan"));
            out.add(u);
        }
        out.sort(Comparator.comparing((JsonObject u) -> str(u, "date_time")).reversed());
        return array(out.subList(0, Math.min(max, out.size())));
    }

    private static Object slides(Req r) {
        JsonArray rows = Backend.where("slides", "appname", r.param("appname"));
        if (rows.isEmpty()) {
            return Backend.answer("0", "read", new JsonArray());
        }
        int n = Math.min(5, rows.size());
        JsonObject o = field("imgcount", String.valueOf(n));
        for (int i = 0; i < n; i++) {
            o.addProperty("img" + (i + 1), str(rows.get(i).getAsJsonObject(), "img"));
        }
        return Backend.answer("1", "read", Users.list(o));
    }

    static Object promo(Req r) {
        for (JsonElement e : Backend.where("promo", "id", r.param("id"))) {
            if (str(e.getAsJsonObject(), "appname").equals(r.param("appname"))) {
                return Backend.answer("1", "read", Users.list(field("banner_app", e.getAsJsonObject().get("banner_app"))));
            }
        }
        return Backend.answer("0", "read", new JsonArray());
    }

    private static Object tutorial(Req r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Panduan</title></head>"
                + "<body><h2>Panduan Belanja</h2>");
        for (JsonElement e : Backend.table("panduan")) {
            html.append("<h3>").append(str(e.getAsJsonObject(), "judul")).append("</h3><p>").append(str(e.getAsJsonObject(), "isi")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** The header of a shop page: product count, items sold, rating over its products' reviews, location. */
    private static Object shop(Req r) {
        JsonObject shop = Backend.find("shops", "seller_code", r.param("sellercode"));
        if (shop == null) {
            return Backend.answer("0", "read", new JsonArray());
        }
        String seller = str(shop, "seller_id");
        List<JsonObject> mine = products(p -> str(p, "seller_id").equals(seller));
        double sum = 0;
        int count = 0;
        for (JsonElement e : Backend.table("ulasan")) {
            if (str(row(str(e.getAsJsonObject(), "product_id")), "seller_id").equals(seller)) {
                sum += dbl(e.getAsJsonObject(), "rate");
                count++;
            }
        }
        JsonObject o = field("jumlah_produk", mine.stream().filter(Catalog::parent).count());
        o.addProperty("jumlah_terjual", mine.stream().mapToInt(Catalog::sold).sum());
        o.addProperty("rate", count == 0 ? 0 : Math.round(sum * 10 / count) / 10.0);
        o.addProperty("rate_count", count);
        o.add("rate_pengiriman", shop.get("rate_pengiriman"));
        o.add("lokasi", shop.get("seller_lokasi"));
        return Backend.answer("1", "read", Users.list(o));
    }

    /** The product page's gallery: main image then image 1..4, "0" for an empty slot. */
    private static Object images(Req r) {
        JsonObject row = row(r.param("id"));
        if (row == null) {
            return Backend.answer("0", "read", new JsonArray());
        }
        JsonObject o = new JsonObject();
        for (int i = 0; i < 5; i++) {
            o.addProperty("product_image" + (i + 1), str(row, slot(i)).isEmpty() ? "0" : str(row, slot(i)));
        }
        return Backend.answer("1", "read", Users.list(o));
    }

    /** The seller's product form: a product (product_id), a new product (addvariasi 9999) or a new variant (7777). */
    private static Object productForm(Req r) {
        String mode = r.params.getOrDefault("addvariasi", "");
        JsonObject row = mode.equals("9999") ? draft(r.param("seller_id"), null)
                : mode.equals("7777") ? draft(null, row(r.param("product_id"))) : row(r.param("product_id"));
        if (row == null) {
            return Backend.answer("0", "read", new JsonArray());
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"product_name", "warna", "ukuran", "product_description", "price_real", "berat", "stok_real"}) {
            o.add(k, row.get(k));
        }
        List<JsonObject> kategori = rows(categories(null));
        int opsi = Math.max(0, kategori.indexOf(Backend.find("categories", "category_id", str(row, "category_id"))));
        o.addProperty("opsi", opsi);
        o.addProperty("opsi_name", str(kategori.get(opsi), "category_name"));
        o.add("add_variasi", row.get("product_id"));
        for (int i = 0; i < 6; i++) {
            o.addProperty(slot(i), str(row, slot(i)));
        }
        return Backend.answer("1", "read", Users.list(o));
    }

    /** The seller's unsaved new product (parent null) or new variant of parent, made on first use. */
    private static JsonObject draft(String sellerId, JsonObject parent) {
        JsonObject shop = Backend.find("shops", "seller_id", parent == null ? sellerId : str(parent, "seller_id"));
        if (shop == null) {
            return null;
        }
        for (JsonElement e : Backend.table("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("draft") && str(p, "seller_id").equals(str(shop, "seller_id"))
                    && str(p, "urutan").equals(parent == null ? str(p, "product_id") : str(parent, "urutan"))) {
                return p;
            }
        }
        long id = Backend.nextId("products", "product_id");
        JsonObject p = parent != null ? parent.deepCopy() : JsonParser.parseString("{product_name:'',brand_id:'',price_real:0,"
                + "product_price:0,discount:0,product_fee:0,fee_reseller:0,product_status:'Available',product_description:'',"
                + "stok_real:0,cod_status:1,berat:0}").getAsJsonObject();
        p.addProperty("product_id", id);
        p.add("seller_id", shop.get("seller_id"));
        p.addProperty("category_id", parent != null ? str(parent, "category_id") : str(rows(categories(null)).get(0), "category_id"));
        p.addProperty("urutan", parent != null ? parent.get("urutan").getAsLong() : id);
        p.addProperty("warna", "");
        p.addProperty("ukuran", "");
        for (int i = 0; i < 6; i++) {
            p.addProperty(slot(i), "");
        }
        p.addProperty("product_quantity", 500);
        p.addProperty("draft", "1");
        Backend.table("products").add(p);
        return p;
    }

    /** Saves the seller's form: variasi 3 edits a product, 1 and 2 publish a new product or variant. */
    private static Object save(Req r) {
        JsonObject row = row(r.param("product_id"));
        JsonObject category = null;
        for (JsonObject c : rows(categories(null))) {
            category = str(c, "category_name").equals(r.param("opsi_kategori")) ? c : category;
        }
        long harga = r.num("harga", -1), berat = r.num("berat", -1), stok = r.num("stok", -1);
        String error = row == null ? "Produk tidak ditemukan"
                : !str(row, "seller_id").equals(r.param("seller_id")) ? "Produk ini bukan milik toko Anda"
                : row.has("draft") == "3".equals(r.param("variasi")) ? "Jenis simpan tidak sesuai"
                : r.params.getOrDefault("name", "").isBlank() ? "Nama produk harus diisi"
                : harga < 0 || berat < 0 || stok < 0 ? "Harga, berat dan stok harus berupa angka"
                : category == null ? "Kategori tidak ditemukan" : null;
        if (error != null) {
            return Backend.answer("0", "message", error);
        }
        if (row.remove("draft") != null) {
            long fee = Math.round(harga * 0.1 / 500) * 500;
            row.addProperty("product_fee", fee);
            row.addProperty("fee_reseller", fee / 2);
        }
        row.addProperty("product_name", r.param("name").trim());
        row.addProperty("warna", r.params.getOrDefault("warna", ""));
        row.addProperty("ukuran", r.params.getOrDefault("ukuran", ""));
        row.add("category_id", category.get("category_id"));
        row.addProperty("product_description", r.params.getOrDefault("deskripsi", ""));
        row.addProperty("price_real", harga);
        row.addProperty("product_price", harga + row.get("product_fee").getAsLong());
        row.addProperty("berat", berat);
        row.addProperty("stok_real", stok);
        return Backend.answer("1", "message", "Produk berhasil disimpan");
    }

    /** Stores a base64 photo into slot img 101 (main) .. 106 (image 5) of product id. */
    private static Object upload(Req r) {
        JsonObject row = row(r.param("id"));
        int slot = (int) r.num("img", 0) - 101;
        if (row == null || slot < 0 || slot > 5 || r.param("foto") == null) {
            return Backend.answer("0", "response", "Gambar gagal diupload");
        }
        String name = "produk-" + str(row, "product_id") + "-" + slot + "-" + ++uploads + ".jpg";
        Backend.upload("product/" + name, Base64.getMimeDecoder().decode(r.param("foto")));
        row.addProperty(slot(slot), name);
        return Backend.answer("1", "response", "Gambar berhasil diupload");
    }

    /** Empties photo slot hapus (1..5) and echoes its number as success; an empty slot is refused. */
    private static Object deleteImage(Req r) {
        JsonObject row = row(r.param("product_id"));
        long n = r.num("hapus", 0);
        if (row == null || n < 1 || n > 5 || str(row, slot((int) n)).isEmpty()) {
            return Backend.answer("0", "message", "Gambar gagal dihapus");
        }
        row.addProperty(slot((int) n), "");
        return Backend.answer(String.valueOf(n), "message", "Gambar dihapus");
    }

    /** The seller's Available (stat 1) / Sold (stat 2) switch. */
    private static Object available(Req r) {
        JsonObject row = row(r.param("postId"));
        String stat = r.param("stat");
        if (row == null || !str(row, "seller_id").equals(r.param("postSeller_id")) || !("1".equals(stat) || "2".equals(stat))) {
            return Backend.answer("0", "message", "Status gagal diubah");
        }
        row.addProperty("product_status", stat.equals("1") ? "Available" : "Sold");
        return Backend.answer("1", "product_status", row.get("product_status"));
    }

    /** Categories in table order: menu "home" adds the "Semua Kategori" tile, "list" the "Semua Produk" entry, null neither. */
    private static JsonArray categories(String menu) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.table("categories")) {
            String m = str(e.getAsJsonObject(), "menu");
            if (m.isEmpty() || m.equals(menu)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray brands(int max) {
        List<JsonObject> all = rows(Backend.table("brands"));
        all.sort(by("urutan"));
        return array(all.subList(0, Math.min(max, all.size())));
    }

    /** The published products (as {@link #product} gives them) that match, oldest first. */
    private static List<JsonObject> products(Predicate<JsonObject> pick) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(Backend.table("products"))) {
            JsonObject p = row.has("draft") ? null : product(row);
            if (p != null && pick.test(p)) {
                out.add(p);
            }
        }
        out.sort(OLDEST);
        return out;
    }

    private static JsonArray top(List<JsonObject> items, Comparator<JsonObject> order) {
        items.sort(order);
        return array(items.subList(0, Math.min(HOME, items.size())));
    }

    private static JsonObject row(String productId) {
        return Backend.find("products", "product_id", productId);
    }

    /** The first product of a variant group (urutan = its own id); buyer lists show only these. */
    private static boolean parent(JsonObject p) {
        return str(p, "product_id").equals(str(p, "urutan"));
    }

    /** product_quantity counts 500 plus the items sold. */
    private static int sold(JsonObject p) {
        return Math.max(0, (int) dbl(p, "product_quantity") - 500);
    }

    private static String slot(int i) {
        return i == 0 ? "product_image" : "product_image" + i;
    }

    private static Comparator<JsonObject> by(String key) {
        return Comparator.comparingDouble(p -> dbl(p, key));
    }

    private static Object orFail(JsonObject found, String message) {
        return found != null ? found : Backend.answer("0", "message", message);
    }

    private static JsonObject field(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : Backend.GSON.toJsonTree(value));
        return o;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double dbl(JsonObject o, String key) {
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
