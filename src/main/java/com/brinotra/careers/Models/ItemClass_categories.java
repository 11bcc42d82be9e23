/*
 * One category row. The id and name are fixed at construction, while status is the only mutable
 * field, so the list's chosen set is read back from the rows' status values.
 */
package com.brinotra.careers.Models;

/**
 * A category; status is 1 when the member has chosen it, 0 otherwise (and in the two-argument
 * form). A checkbox tap sets it.
 */
public class ItemClass_categories {
    int id;
    String name;
    int status;

    public ItemClass_categories(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ItemClass_categories(int id, String name, int status) {
        this(id, name);
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
