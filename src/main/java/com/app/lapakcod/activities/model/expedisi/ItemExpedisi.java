/*
 * A plain id and name pair, and ExpedisiAdapter shows only the name. The no-argument constructor
 * leaves both fields null.
 */
package com.app.lapakcod.activities.model.expedisi;

public class ItemExpedisi {
    private String id;
    private String name;

    public ItemExpedisi() {
    }

    public ItemExpedisi(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
