// Replacement of RxPermissions' com.tbruyelle.rxpermissions2.Permission: one answer to a permission
// request, as com.tbruyelle.rxpermissions2.RxPermissions emits it.
package com.tbruyelle.rxpermissions2;

/** The answer for one permission, or for several combined (names joined by ", "). */
public class Permission {
    public final String name;
    /** True when the permission (every one, when combined) is granted. */
    public final boolean granted;
    /** True when refused but Android may still ask again (the user did not tick "don't ask"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
