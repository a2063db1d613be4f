package com.app.lapakcod.activities;

import com.app.lapakcod.utilities.Constant;

/** A return the shop has accepted (order state 9): ActivityPengembalian1's screen asking the account for the refund. */
public class ActivityPengembalian2 extends ActivityPengembalian1 {

    public ActivityPengembalian2() {
        title = "Pengembalian Dana";
        urlDetail = Constant.URL_PRODUCT_RETUR;
        urlSimpan = Constant.URL_EDITPENGEMBALIAN;
        urlBatal = Constant.URL_CANCELRETUR2;
        kunci = "rekening";
        petunjuk = "Rekening pengembalian dana (bank, nomor, nama)";
    }
}
