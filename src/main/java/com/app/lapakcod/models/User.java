/*
 * Holds account and session strings as nine public fields with no getters, and implements
 * Serializable so an instance can go through Java serialization.
 */
package com.app.lapakcod.models;

import java.io.Serializable;

public class User implements Serializable {
    public String status;
    public String response;
    public String id;
    public String name;
    public String email;
    public String password;
    public String user_unique_id;
    public String image;
    public String token;
}
