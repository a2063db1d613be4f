/*
 * Same wrapper shape as the province and city answers. Only results is read, and it is null when
 * that key is missing from the response.
 */
package com.app.lapakcod.activities.model.subdistrict;

import java.util.List;

/**
 * {"rajaongkir":{"results":[{"subdistrict_id","province_id","province","city_id","city","type","subdistrict_name"}]}}
 */
public class ItemSubdistrict {
    private Rajaongkir rajaongkir;

    public Rajaongkir getRajaongkir() {
        return rajaongkir;
    }

    public static class Rajaongkir {
        private List<Result> results;

        public List<Result> getResults() {
            return results;
        }
    }
}
