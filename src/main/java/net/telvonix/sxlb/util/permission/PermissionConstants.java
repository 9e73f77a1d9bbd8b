/*
 * Returns a new array of the storage write, storage read and camera permissions on each call.
 */
package net.telvonix.sxlb.util.permission;

import android.Manifest;

public class PermissionConstants {

    public static String[] getPermissions_STORAGE_CAMERA() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
    }
}
