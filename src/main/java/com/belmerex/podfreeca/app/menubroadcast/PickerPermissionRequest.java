/*
 * Lets the fragment ask again for picker permissions after a rationale. It holds the fragment
 * weakly, so a destroyed fragment is skipped.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Unlike the download request it has no grant step; the picker opens from
 * onRequestPermissionsResult.
 */
final class PickerPermissionRequest implements PermissionRequest {
    private final WeakReference<MenuBroadcastFragment> weakTarget;

    public PickerPermissionRequest(MenuBroadcastFragment target) {
        weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        MenuBroadcastFragment target = weakTarget.get();
        if (target != null) {
            target.requestPermissions(EpisodePermissionsKt.getPickerPermissions(), EpisodePermissionsKt.getPickerRequestCode());
        }
    }

    @Override
    public void cancel() {}
}
