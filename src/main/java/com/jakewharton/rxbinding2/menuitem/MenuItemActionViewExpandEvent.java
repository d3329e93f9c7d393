/*
 * Public value type for a menu item's action-view expand event. create is the only way to build
 * one and returns the generated implementation.
 */
package com.jakewharton.rxbinding2.menuitem;

import android.view.MenuItem;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class MenuItemActionViewExpandEvent {
    @android.support.annotation.CheckResult
    @android.support.annotation.NonNull
    public static MenuItemActionViewExpandEvent create(@android.support.annotation.NonNull MenuItem menuItem) {
        return new AutoValue_MenuItemActionViewExpandEvent(menuItem);
    }

    /**
     * The package-private constructor keeps subclasses inside this package.
     */
    MenuItemActionViewExpandEvent() {
    }

    @android.support.annotation.NonNull
    public abstract MenuItem menuItem();
}
