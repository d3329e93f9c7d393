package com.fast.messages.social.messenger.free;

/**
 * Ids of the binding variables, in the order of the names DataBinderMapper.convertBrIdToString
 * gives back. The bindings' setVariable and notifyPropertyChanged use these ids.
 */
public class BR {
    public static final int _all = 0;
    public static final int Game_iconClickListener = 1;
    public static final int Game_typeData = 2;
    public static final int appData = 3;
    public static final int closeClickListener = 4;
    public static final int data = 5;
    public static final int iconClickListener = 6;
    public static final int itemClickListener = 7;
    public static final int itemCloseListener = 8;
    public static final int itemData = 9;
    public static final int itemLongClickListener = 10;
    public static final int itemSpeedUpListener = 11;
    public static final int list = 12;
    public static final int rank = 13;
    public static final int recommendCloseListener = 14;
    public static final int statusClickListener = 15;
    public static final int titleAllClickListener = 16;
    public static final int typeData = 17;
}
