/*
 * Gson model of the cost answer: a status, the destination's city and subdistrict name, and a list
 * of courier results, each holding services that each hold a list of values. A price is reached in
 * three index steps, for example
 * getResults().get(0).getCosts().get(0).getCost().get(0).getValue(). Any level is null if its key
 * is missing from the response, and it may be empty, so each level needs checking.
 */
package com.app.lapakcod.activities.model.cost;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"rajaongkir":{"status":{"code","description"},"destination_details":{"city","subdistrict_name"},
 * "results":[{"costs":[{"cost":[{"value"}]}]}]}}
 */
public class ItemOngkir {
    private Rajaongkir rajaongkir;

    public Rajaongkir getRajaongkir() {
        return rajaongkir;
    }

    public static class Rajaongkir {
        private Status status;
        @SerializedName("destination_details")
        private DestinationDetails destinationDetails;
        private List<Result> results;

        public Status getStatus() {
            return status;
        }

        public DestinationDetails getDestinationDetails() {
            return destinationDetails;
        }

        public List<Result> getResults() {
            return results;
        }
    }

    public static class Status {
        /**
         * A primitive int, so a missing "code" reads as 0 rather than null.
         */
        private int code;
        private String description;

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class DestinationDetails {
        private String city;
        @SerializedName("subdistrict_name")
        private String subdistrictName;

        public String getCity() {
            return city;
        }

        public String getSubdistrictName() {
            return subdistrictName;
        }
    }

    /** One courier's offer. */
    public static class Result {
        private List<Cost> costs;

        public List<Cost> getCosts() {
            return costs;
        }
    }

    /** One service of a courier. */
    public static class Cost {
        private List<CostValue> cost;

        public List<CostValue> getCost() {
            return cost;
        }
    }

    public static class CostValue {
        /**
         * Integer rather than int, so a missing "value" stays null, and unboxing it into an int
         * throws NullPointerException.
         */
        private Integer value;

        public Integer getValue() {
            return value;
        }
    }
}
