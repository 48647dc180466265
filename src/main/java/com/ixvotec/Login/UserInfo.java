/*
 * Immutable pair of a player id and display name, both set once in the constructor.
 */
package com.ixvotec.Login;

/**
 * The player's id and name.
 */
public class UserInfo {
    private final String id;
    private final String name;

    public UserInfo(String id, String name) {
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
