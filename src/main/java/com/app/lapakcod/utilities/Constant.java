/*
 * Holds the server endpoints the app calls as string constants, all built by concatenating paths
 * onto two private base addresses. Most constants either add a script path to a base or add a
 * query flag to one of the API prefixes below, leaving any value for the caller to append. Every
 * field is a compile-time constant expression, so the compiler copies the finished strings into
 * each class that reads them, and a changed base only takes effect in classes recompiled against
 * it.
 */
package com.app.lapakcod.utilities;

public class Constant {

    /**
     * BASEURL, BASE_URL_API and BASE_URL_API_POST are all derived from this primary base.
     */
    private static final String BASE_URL = "https://app.shop.example/app1";
    /**
     * Being its own constant, this base can be set to a different host from BASE_URL, and only
     * BASEURL2 and the downline prefixes built on it follow.
     */
    private static final String BASE_URL2 = "https://app.shop.example/app1";

    /**
     * Public names for the two bases; the constants from URL_VERIFY onward mostly build on these,
     * while the upper group uses the private fields directly.
     */
    public static final String BASEURL = BASE_URL + "";
    public static final String BASEURL2 = BASE_URL2 + "";
    /**
     * The upload targets split between bases: the two product image scripts use BASEURL and the
     * return image scripts use BASEURL2.
     */
    public static final String IMGPRODUKTOKOID = BASEURL + "/uploadimagetokoid.php";
    public static final String IMGPRODUKTOKOIDHAPUS = BASEURL + "/uploadimagetokoidhapus.php";
    /**
     * IMGRETUR and IMGRETUR2 point at the same script, so a path change to one should be checked
     * against the other.
     */
    public static final String IMGRETUR = BASEURL2 + "/uploadimagepengembalian.php";
    public static final String IMGRETUR2 = BASEURL2 + "/uploadimagepengembalian.php";

    // Endpoint prefixes shared by the API constants below
    private static final String BASE_URL_API = BASE_URL + "/api/api.php?";
    /**
     * Like BASE_URL_API this ends in a question mark, so a constant built on it only adds its
     * flag; e.g. GET_SELLERID + "7" requests the downline script with get_sellerid=7.
     */
    private static final String BASE_URL_API2 = BASE_URL2 + "/api/api.downline.php?";
    /**
     * The POST stems have no query string at all, so the constants that reuse them leave every
     * parameter to the caller's request.
     */
    private static final String BASE_URL_API_POST = BASE_URL + "/api/api.php";
    private static final String BASE_URL_API2_POST = BASE_URL2 + "/api/api.downline.php";

    public static final String GET_SELLERID = BASE_URL_API2 +"get_sellerid=";

    /**
     * Like the fee URLs this one ends in "?id=", so only the value is appended.
     */
    public static final String GET_NEWVERSION = BASE_URL + "/activity/newversion.php?id=";
    /**
     * Page scripts on the primary base; most sit in the activity folder, but URL_TARIKAN2,
     * URL_EDIT and URL_READSALDOTOKOID use activ, so each folder must be kept exactly as written.
     */
    public static final String URLIMAGE = BASE_URL + "/activity/uploadimagetransfer.php";
    public static final String URLIMAGEKIRIMULANG = BASE_URL + "/activity/uploadimagekirimulang.php";
    public static final String URL_IMGPENGAJUAN = BASE_URL + "/activity/imgpengajuan.php";
    public static final String URL_IMAGE_PRODUCT = BASE_URL + "/activity/read_image_product.php";
    public static final String URL_REGIST2 = BASE_URL + "/activity/register2.php";
    /**
     * Unlike its neighbours this script sits directly under the base, with no folder.
     */
    public static final String URL_ONGKIR_PLUS = BASE_URL + "/ongkirplus.php";
    public static final String URL_VERIFYREG = BASE_URL + "/activity/verifyregister.php";
    public static final String URL_RESENDCODE = BASE_URL + "/activity/resendcode.php";
    public static final String URL_LOGIN2 = BASE_URL + "/activity/login2.php";
    public static final String URL_LANJUT_ORDER = BASE_URL + "/activity/lanjutorder.php";
    public static final String URL_IMGSLIDE = BASE_URL + "/activity/imgslide.php";
    public static final String URL_JUALANKUOFF = BASE_URL + "/activity/jualankuoff.php";
    public static final String URL_PENGAJUAN = BASE_URL + "/activity/pengajuan.php";
    public static final String URL_TARIKAN2 = BASE_URL + "/activ/penarikan.php";
    public static final String URL_EDIT = BASE_URL + "/activ/edit_detail.php";
    public static final String URL_EDITPENGEMBALIAN = BASE_URL + "/activity/edit_transfer.php";
    public static final String URL_READSALDOTOKOID = BASE_URL + "/activ/read_detail_saldo_tokoid.php";
    public static final String URL_WACALL = BASE_URL + "/activity/wacall.php";
    public static final String URL_VERIFYOTP = BASE_URL + "/activity/verifyotp.php";
    public static final String URL_LOGIN = BASE_URL + "/activity/login.php";
    public static final String URL_NEWPASS = BASE_URL + "/activity/newpass.php";
    public static final String URL_JUALANKU = BASE_URL + "/activity/jualanku.php";
    /**
     * The cancel and return-cancel actions each have a separate script, with and without image
     * handling, and are not interchangeable.
     */
    public static final String URL_CANCEL = BASE_URL + "/activity/batal.php";
    public static final String URL_CANCEL_IMG = BASE_URL + "/activity/batal_img.php";
    public static final String URL_CANCELRETUR = BASE_URL + "/activity/batalretur.php";
    public static final String URL_CANCELRETUR2 = BASE_URL + "/activity/batalretur2.php";
    public static final String URL_KIRIMULANG = BASE_URL + "/activity/kirimulang.php";
    public static final String URL_UPDATERESI = BASE_URL + "/activity/updateresi.php";
    public static final String URL_NOTIF = BASE_URL + "/activity/read_notif.php";
    public static final String URL_VERIFYOTPREG = BASE_URL + "/activity/verifyotpreg.php";
    public static final String URL_VERIFYTELP = BASE_URL + "/activity/verifytelp.php";
    public static final String URL_VERIFYTELPREG = BASE_URL + "/activity/verifytelpreg.php";
    public static final String URL_RESETPW = BASE_URL + "/activity/resetpw.php";
    public static final String GET_ULASAN = BASE_URL + "/activity/ulasan.php";
    public static final String URL_VIDEO_ID = BASE_URL + "/activity/video_id.php";
    public static final String URL_RESIPENGEMBALIAN = BASE_URL + "/activity/resi_pengembalian.php";
    public static final String URL_PRODUCTRETUR = BASE_URL + "/activity/product_detail1.php";
    public static final String URL_PRODUCTRTR = BASE_URL + "/activity/product_detail.php";
    public static final String URL_EDITPENGEMBALIANRTR = BASE_URL + "/activity/edit_pengembalian.php";
    public static final String URL_PRODUCT_RETUR = BASE_URL + "/activity/product_detail2.php";
    public static final String URL_PRODUCTIMGULASAN = BASE_URL + "/activity/product_imgulasan.php";
    public static final String URL_PRODUCT = BASE_URL + "/activity/transfer_detail.php";
    public static final String URL_EDITBANK = BASE_URL + "/activity/bank_edit_detail.php";
    public static final String URL_READBANK = BASE_URL + "/activity/bank_read_detail.php";

    //API STATUS SESSION
    public static final String URL_LOGINSESSION = BASEURL2 + "/activitydownline/loginsession.php";
    /**
     * Both session scripts use the second base and the activitydownline folder, so they follow
     * BASE_URL2, not BASE_URL.
     */
    public static final String URL_LOGINSESSION_SUCCESS = BASEURL2 + "/activitydownline/loginsession_success.php";

    /**
     * Most of this group lives in the activ folder; URL_VERIFY, URL_READFEESELLER and
     * URL_READ_ALAMAT are in activity and the chart script is under public.
     */
    public static final String URL_VERIFY = BASEURL + "/activity/verify.php";
    public static final String URL_READEVENT = BASEURL + "/activ/read_detail_event_new.php";
    public static final String URL_READPROMO = BASEURL + "/activ/read_detail_promo.php";
    public static final String URL_READDATA = BASEURL + "/activ/read_data_user.php";
    public static final String URL_READDATABANK = BASEURL + "/activ/read_data_user_bank.php";
    public static final String URL_READDATA_POIN = BASEURL + "/activ/read_data_user_poin.php";
    public static final String URL_READCHART = BASEURL + "/public/chart/grafik_bulan.2019-olah.php";
    public static final String URL_READ = BASEURL + "/activ/read_detail.php";
    public static final String URL_READSALDO = BASEURL + "/activ/read_detail_saldo.php";
    public static final String URL_READTOKO = BASEURL + "/activ/read_detail_toko.php";
    public static final String URL_READPRODUK = BASEURL + "/activ/read_detail_produk.php";
    public static final String URL_EDIT_TOKO = BASEURL + "/activ/edit_detail_toko.php";
    public static final String URL_EDIT_TOKO_EDIT = BASEURL + "/activ/edit_detail_toko_edit.php";
    public static final String URL_EDIT_TOKO_EDIT_PRODUK = BASEURL + "/activ/edit_detail_toko_edit_produk.php";
    public static final String URL_EDIT_TOKO_EDIT_HARGA = BASEURL + "/activ/edit_detail_toko_edit_harga.php";
    public static final String URL_EDIT_LAPORAN = BASEURL + "/activ/edit_detail_laporan.php";
    /**
     * The fee lookups expect an id appended: URL_READFEE + "12" requests
     * read_detail_fee_lvl_0.php?id=12, and the next two work the same way with their own scripts.
     */
    public static final String URL_READFEE = BASEURL + "/activ/read_detail_fee_lvl_0.php?id=";
    public static final String URL_READFEE2 = BASEURL + "/activ/read_detail_fee2_lvl_123.php?id=";
    public static final String URL_READFEESELLER = BASEURL + "/activity/read_detail_fee_seller.php?id=";
    public static final String URL_READ_ALAMAT = BASEURL + "/activity/read_detail_alamat.php";

    /**
     * All five names resolve to the same main API script with no query, so nothing in the address
     * tells them apart; the parameters the caller sends must.
     */
    public static final String GET_ORDERLIST_DETAIL_NEW = BASEURL + "/api/api.php";
    public static final String GET_TOPAGEN_DETAIL_NEW = BASEURL + "/api/api.php";
    public static final String GET_RESELLERLIST_DETAIL_NEW = BASEURL + "/api/api.php";
    public static final String GET_ORDERLIST_DETAIL_NEW_SELLER = BASEURL + "/api/api.php";
    public static final String GET_ORDERLIST_DETAIL_NEW_TOKOID = BASEURL + "/api/api.php";

    //post request
    public static final String POST_ORDER_NEW = BASEURL2 + "/api/api.php?post_order_new";
    public static final String POST_ORDER_NEW2 = BASEURL2 + "/api/api.downline.php?post_order_new";

    /**
     * Flags ending in an equals sign expect a value appended, as in GET_BANNER + "3" giving
     * api.php?get_banner=3; GET_BANK, GET_HELP, GET_WACALL, GET_KATEGORI, GET_SHIPPING,
     * GET_TAX_CURRENCY and GET_PENGEMBALIAN are bare flags with no equals sign.
     */
    public static final String GET_CATEGORY_BRAND_ALL = BASE_URL_API + "get_category_brand_all_new=";
    /**
     * A trailing 2 in these names marks the downline script, though GET_SELLERID,
     * GET_CATEGORY_DETAIL_OPTION, GET_FILTER and GET_WAUPLINE use that script without it.
     */
    public static final String GET_RECENT_PRODUCT_TERLARIS2 = BASE_URL_API2 + "get_recent_terlaris=";
    public static final String GET_RECENT_PRODUCT_REKOM2 = BASE_URL_API2 + "get_recent_rekom=";
    public static final String GET_RECENT_PRODUCT_DISKON2 = BASE_URL_API2 + "get_recent_diskon=";
    public static final String GET_RECENT_PRODUCT2 = BASE_URL_API2 + "get_recent=";
    public static final String GET_CATEGORY_BRAND = BASE_URL_API + "get_category_brand_new=";
    /**
     * GET_CATEGORY2ALL sends the plain get_category flag, while GET_CATEGORY2 sends
     * get_category_new to the same script.
     */
    public static final String GET_CATEGORY2ALL = BASE_URL_API2 + "get_category=";
    public static final String GET_CATEGORY2 = BASE_URL_API2 + "get_category_new=";
    public static final String GET_BANK = BASE_URL_API + "get_bank";
    public static final String GET_BANNER = BASE_URL_API + "get_banner=";
    public static final String GET_CATEGORY = BASE_URL_API + "get_category_new=";
    public static final String GET_ORDERLIST = BASE_URL_API + "get_orderlist=";
    public static final String GET_ORDERLIST_TOKOID = BASE_URL_API + "get_orderlist_tokoid=";
    public static final String GET_HELP = BASE_URL_API + "get_help";
    public static final String GET_WACALL = BASE_URL_API + "get_wacall";
    public static final String GET_KATEGORI = BASE_URL_API + "get_kategori";
    public static final String GET_NOTIF_LIST = BASE_URL_API + "get_notif_list=";
    public static final String GET_STOK = BASE_URL_API + "get_stok=";
    public static final String GET_STOK_UPDATE = BASE_URL_API + "get_stok_update=";
    public static final String GET_STATUSJUALANKU = BASE_URL_API + "get_statusjualanku=";
    public static final String GET_VERSION = BASE_URL_API + "get_version=";
    public static final String GET_SHIPPING = BASE_URL_API + "get_shipping";
    public static final String GET_TAX_CURRENCY = BASE_URL_API + "get_tax_currency";
    public static final String GET_PENGEMBALIAN = BASE_URL_API + "get_pengembalian";
    public static final String GET_ULASAN_LIST = BASE_URL_API + "get_ulasan_list=";
    public static final String GET_ULASAN_LIST_ALL = BASE_URL_API + "get_ulasan_list_all=";
    public static final String GET_PRODUCT_ID = BASE_URL_API + "product_id=";

    /**
     * These send the same flags as GET_RECENT_PRODUCT_REKOM2 and GET_RECENT_PRODUCT2 but to the
     * main script, so each pair reaches different server code.
     */
    public static final String GET_RECENT_PRODUCT_REKOM = BASE_URL_API + "get_recent_rekom=";
    public static final String GET_RECENT_PRODUCT = BASE_URL_API + "get_recent=";
    public static final String GET_CATEGORY_DETAIL_SERUPA = BASE_URL_API + "category_id_serupa=";
    public static final String GET_CATEGORY_DETAIL_SELLER = BASE_URL_API + "category_id_seller=";
    public static final String GET_CATEGORY_DETAIL_SERUPA2 = BASE_URL_API2 + "category_id_serupa=";
    public static final String GET_CATEGORY_DETAIL_OPTION = BASE_URL_API2 + "category_id_option=";
    public static final String GET_FILTER = BASE_URL_API2 + "get_filter=";
    public static final String GET_CATEGORY_DETAIL2_QUERYSEARCH = BASE_URL_API2 + "category_id_querysearch=";
    public static final String GET_CATEGORY_DETAIL2_QUERYSEARCH_NOTIF = BASE_URL_API2 + "category_id_querysearch_notif=";
    /**
     * The same category_id flag is defined twice, once per script, so the name chosen decides
     * which server answers.
     */
    public static final String GET_CATEGORY_DETAIL2 = BASE_URL_API2 + "category_id=";
    public static final String GET_CATEGORY_DETAIL = BASE_URL_API + "category_id=";
    public static final String GET_ORDERLIST2 = BASE_URL_API2 + "get_orderlist=";
    public static final String GET_ORDERLIST2_UPLINE = BASE_URL_API2 + "get_orderlist_upline=";
    public static final String GET_ORDERLIST_DETAIL = BASE_URL_API + "orderlist_id=";
    /**
     * Four names here are bare POST stems with no flag: the two order-detail ones share the
     * downline stem, and the reseller and last-order ones share the main stem.
     */
    public static final String GET_ORDERLIST_DETAIL_NEW2 = BASE_URL_API2_POST;
    public static final String GET_ORDERLIST_DETAIL_NEW2_UPLINE = BASE_URL_API2_POST;
    public static final String GET_ORDERLIST_DETAIL_DATA_RESELLER = BASE_URL_API_POST;
    /**
     * Unlike the other detail flags this one has no equals sign, so it does not expect a value
     * appended after the flag name.
     */
    public static final String GET_LASTORDERLIST_DETAIL = BASE_URL_API + "lastorderlist_id";
    public static final String GET_LASTORDERLIST_DETAIL_NEW = BASE_URL_API_POST;
    public static final String GET_ORDERLIST_SELLER = BASE_URL_API + "get_orderlist_seller=";
    public static final String GET_WAUPLINE = BASE_URL_API2 + "get_waupline=";

    /**
     * Posts to the main script on the primary base with the post_order flag, whereas
     * POST_ORDER_NEW uses the second base and the post_order_new flag.
     */
    public static final String POST_ORDER = BASEURL + "/api/api.php?post_order";
}
