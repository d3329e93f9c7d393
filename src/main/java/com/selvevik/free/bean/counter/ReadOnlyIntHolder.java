/*
 * Wraps one int fixed at construction; only a getter exposes it.
 */
package com.selvevik.free.bean.counter;

public class ReadOnlyIntHolder {
    private int value;

    public ReadOnlyIntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
