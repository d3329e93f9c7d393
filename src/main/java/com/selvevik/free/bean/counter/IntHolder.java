/*
 * Mutable box around one int, read with getValue and replaced with setValue.
 */
package com.selvevik.free.bean.counter;

public class IntHolder {
    private int value;
    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
