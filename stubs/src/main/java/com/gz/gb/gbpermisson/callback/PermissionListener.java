// Stand-in for the runtime-permission helper (com.gz.gb.gbpermisson): told which permissions were granted or denied.
package com.gz.gb.gbpermisson.callback;

import java.util.List;

public interface PermissionListener {
    void onAction(List<String> permissions);
}
