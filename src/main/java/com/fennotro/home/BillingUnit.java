/*
 * Holds a billing unit's name and description; toString gives just the name.
 */
package com.fennotro.home;

public final class BillingUnit {
    public String description;
    public String name;

    @Override
    public final String toString() {
        return this.name;
    }
}
