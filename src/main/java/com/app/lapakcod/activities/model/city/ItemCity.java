/*
 * Gson fills rajaongkir only when that key is in the response; otherwise it stays null, and so
 * does getRajaongkir().
 */
package com.app.lapakcod.activities.model.city;

import java.util.List;

/**
 * {"rajaongkir":{"results":[{"city_id","province_id","province","type","city_name","postal_code"}]}}
 */
public class ItemCity {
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
