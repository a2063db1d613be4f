/*
 * Gson fills only the results list, which is null when the response lacks it, so check it before
 * iterating.
 */
package com.app.lapakcod.activities.model.province;

import java.util.List;

/**
 * {"rajaongkir":{"results":[{"province_id","province"}]}}
 */
public class ItemProvince {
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
