/*
 * Calls MainActivity.requestCurrentLocation only when both location permissions are held. If they
 * are missing, it asks the system for them. When the activity forwards the answer to
 * onRequestPermissionsResult, it calls requestCurrentLocation on a grant and
 * onLocationPermissionDenied otherwise.
 */
package de.evvono.ui.activities;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.String;

import permissions.dispatcher.PermissionUtils;

/**
 * The PermissionsDispatcher class for MainActivity: requestCurrentLocation needs the location
 * permissions, and onLocationPermissionDenied runs when they are refused.
 */
final class MainActivityPermissionsDispatcher {
  /**
   * Request code 0 links the answer to this request. Any other code reaches default and is
   * ignored.
   */
  private static final int REQUEST_REQUESTCURRENTLOCATION = 0;

  private static final String[] PERMISSION_REQUESTCURRENTLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"};

  private MainActivityPermissionsDispatcher() {
  }

  static void requestCurrentLocationWithPermissionCheck(@NonNull MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCURRENTLOCATION)) {
      target.requestCurrentLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCURRENTLOCATION, REQUEST_REQUESTCURRENTLOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCURRENTLOCATION:
      // Every entry of grantResults must be granted. A partial grant counts as a refusal.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestCurrentLocation();
      } else {
        target.onLocationPermissionDenied();
      }
      break;
      default:
      break;
    }
  }
}
