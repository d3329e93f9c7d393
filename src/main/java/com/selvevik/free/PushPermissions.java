/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.selvevik.free;

public final class PushPermissions {

    public static final class C2dMessage {
        public static final String PERMISSION = "com.fast.messages.social.messenger.free.permission.C2D_MESSAGE";
    }
}
