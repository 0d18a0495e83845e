package com.intentfilter.androidpermissions.models;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the android-permissions library's list of permissions that were not granted.
 */
public class DeniedPermissions extends ArrayList<String> {

    public DeniedPermissions(Collection<String> permissions) {
        super(permissions);
    }
}
