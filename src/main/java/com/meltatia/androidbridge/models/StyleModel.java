/*
 * Holds one style's display data and its filter, graphic and text variation names; equality and
 * hashing depend only on unique_id, and toString yields the display name.
 */
package com.meltatia.androidbridge.models;

public class StyleModel {

    public String author;
    public String name;
    public String thumbnail;
    public String unique_id;
    public String[] variation_filters;
    public String[] variation_graphics;
    public String[] variation_texts;

    public StyleModel() {
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        // unique_id must be set before equals, hashCode or hashed collections are used, or a
        // NullPointerException follows.
        return this.unique_id.equals(((StyleModel) object).unique_id);
    }

    @Override
    public int hashCode() {
        return this.unique_id.hashCode();
    }
}
