// Replacement of the 7moor customer-service SDK's com.m7.imkfsdk.utils.permission.callback
// .OnRequestCallback: what com.m7.imkfsdk.utils.permission.PermissionXUtil calls once every
// permission asked for is granted.
package com.m7.imkfsdk.utils.permission.callback;

public interface OnRequestCallback {
    /** Every permission asked for is granted. */
    void requestSuccess();
}
