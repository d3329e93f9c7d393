// Stand-in for the float-window library (com.edison.floatwindow): told when the floating ball is tapped.
package com.edison.floatwindow.permission;

public interface IFloatWindowCallback {
    void backToMessenger();
}
