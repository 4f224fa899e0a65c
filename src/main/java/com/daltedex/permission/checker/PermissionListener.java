/*
 * When every permission is already held, PermissionUtil calls onPermissionGranted for each, then
 * onRequestComplete with an empty denied list.
 */
package com.daltedex.permission.checker;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onRequestComplete(List<String> grantPermissions, List<String> deniedPermissions);
}
