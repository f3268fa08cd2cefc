// Stand-in for the Android runtime permission library's handler, which no registry here serves:
// the member this app overrides.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    /**
     * Called when every permission asked for is granted.
     */
    public abstract void onGranted();
}
