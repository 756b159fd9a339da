/*
 * A two-string record with public fields, a full constructor, an empty one and matching plain
 * accessors.
 */
package com.xs.lib.db.entity;

public class Classify {
    public String id;
    public String n;

    public Classify(String id, String n) {
        this.id = id;
        this.n = n;
    }

    public Classify() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getN() {
        return this.n;
    }

    public void setN(String n) {
        this.n = n;
    }
}
