// Stand-in for PermissionsDispatcher 3.x PermissionRequest (not served for this build); only the members this app calls.
package permissions.dispatcher;

/** A pending permission request shown with a rationale: proceed asks the system again, cancel gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
