/*
 * Immutable implementation of the expand event that wraps a single non-null MenuItem. Equality,
 * hash code and string form all come from that one item.
 */
package com.jakewharton.rxbinding2.menuitem;

import android.view.MenuItem;

final class AutoValue_MenuItemActionViewExpandEvent extends MenuItemActionViewExpandEvent {
    private final MenuItem menuItem;

    AutoValue_MenuItemActionViewExpandEvent(MenuItem menuItem) {
        // Rejecting null here lets equals and hashCode dereference menuItem without their own
        // checks.
        if (menuItem == null) {
            throw new NullPointerException("Null menuItem");
        }
        this.menuItem = menuItem;
    }

    @Override
    @android.support.annotation.NonNull
    public MenuItem menuItem() {
        return this.menuItem;
    }

    @Override
    public String toString() {
        return "MenuItemActionViewExpandEvent{menuItem=" + this.menuItem + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any MenuItemActionViewExpandEvent is compared through its accessor, not only this
        // concrete class.
        if (o instanceof MenuItemActionViewExpandEvent) {
            MenuItemActionViewExpandEvent that = (MenuItemActionViewExpandEvent) o;
            return this.menuItem.equals(that.menuItem());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is the constant 1000003 XORed with the item's hash, so equal items give equal
        // hashes.
        int h = 1000003;
        h ^= this.menuItem.hashCode();
        return h;
    }
}
