package com.jakewharton.rxbinding2.menuitem;

import android.view.MenuItem;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class MenuItemActionViewExpandEvent extends j {
    @android.support.annotation.j
    @android.support.annotation.af
    public static MenuItemActionViewExpandEvent a(@android.support.annotation.af MenuItem menuItem) {
        // Creates the event. The generated constructor throws NullPointerException when the menu
        // item is null.
        return new AutoValue_MenuItemActionViewExpandEvent(menuItem);
    }

    /**
     * The package-private constructor leaves the generated class in this package as the only
     * subclass.
     */
    MenuItemActionViewExpandEvent() {
    }
}
