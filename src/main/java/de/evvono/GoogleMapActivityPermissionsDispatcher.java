/*
 * Runs GoogleMapActivity.enableLocation only while both coarse and fine location access are held,
 * and asks the user first when they are not. enableLocationWithCheck either calls through at once
 * or stores a pending request in the static PENDING_ENABLELOCATION, then shows the activity's
 * rationale or the system dialog. The activity must pass the dialog outcome to
 * onRequestPermissionsResult, which grants the stored request, reports a denial or reports a
 * permanent refusal, and then clears it.
 */
package de.evvono;

import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.GoogleMap;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GoogleMapActivityPermissionsDispatcher {

    private static final int REQUEST_ENABLELOCATION = 0;

    /**
     * Both permissions are checked as a set, so hasSelfPermissions passes only when every one of
     * them is held.
     */
    private static final String[] PERMISSION_ENABLELOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Shared by the two static entry points: set when a request starts, then read and cleared when
     * the result arrives. Only one can exist at a time, so a second check before the answer
     * replaces the first.
     */
    private static GrantableRequest PENDING_ENABLELOCATION;

    private GoogleMapActivityPermissionsDispatcher() {
    }

    static void enableLocationWithCheck(GoogleMapActivity target, GoogleMap mMap) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLELOCATION)) {
            target.enableLocation(mMap);
        } else {
            PENDING_ENABLELOCATION = new EnableLocationPermissionRequest(target, mMap);
            // True when the user denied before without choosing never ask again; the activity then
            // explains and continues through the request's proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ENABLELOCATION)) {
                target.showLocationRationale(PENDING_ENABLELOCATION);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ENABLELOCATION, REQUEST_ENABLELOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(GoogleMapActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ENABLELOCATION:
                // Apps targeting below API 23 are judged by the current permission state rather
                // than by grantResults.
                if (PermissionUtils.getTargetSdkVersion(target) < 23
                        && !PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLELOCATION)) {
                    target.locationDenied();
                    break;
                } else if (PermissionUtils.verifyPermissions(grantResults)) {

                    // Absent when no enableLocationWithCheck ran before this result in the current
                    // process, and then nothing is enabled.
                    if (PENDING_ENABLELOCATION != null) {
                        PENDING_ENABLELOCATION.grant();
                    }
                } else {
                    // After a denial, no rationale means the user chose never ask again, so the
                    // permanent-refusal handler runs instead of locationDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ENABLELOCATION)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.locationDenied();
                    }
                }
                PENDING_ENABLELOCATION = null;
                break;
            default:
                break;
        }
    }



    /**
     * Carries the map across the permission round trip. The activity is held weakly so a pending
     * request does not keep it alive, and each callback returns quietly once it has been
     * collected.
     */
    private static final class EnableLocationPermissionRequest implements GrantableRequest {

        private final WeakReference<GoogleMapActivity> weakTarget;
        private final GoogleMap mMap;

        private EnableLocationPermissionRequest(GoogleMapActivity target, GoogleMap mMap) {
            this.weakTarget = new WeakReference<>(target);
            this.mMap = mMap;
        }

        @Override
        public void proceed() {
            GoogleMapActivity target = weakTarget.get();
            if (target == null) return;
            // Re-issues the dialog with the same code, so its answer comes back through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_ENABLELOCATION, REQUEST_ENABLELOCATION);
        }

        @Override
        public void cancel() {
            GoogleMapActivity target = weakTarget.get();
            if (target == null) return;
            target.locationDenied();
        }

        @Override
        public void grant() {
            GoogleMapActivity target = weakTarget.get();
            if (target == null) return;
            target.enableLocation(this.mMap);
        }
    }
}
