// Stand-in for PermissionsDispatcher 3.x GrantableRequest (not served for this build); only the members this app calls.
package permissions.dispatcher;

/** A permission request that also runs the guarded action once the permission is granted. */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
