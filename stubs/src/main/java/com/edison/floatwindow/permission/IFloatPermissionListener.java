// Stand-in for the float-window library (com.edison.floatwindow): told whether the overlay permission is
// held after it was requested.
package com.edison.floatwindow.permission;

public interface IFloatPermissionListener {
    void onPermissionResult(boolean granted);
}
