/*
 * Guards episode downloads behind the external-storage read and write permissions.
 * downEpisodeWithPermissionCheck does one of three things: it downloads at once, hands a rationale
 * request to the fragment, or asks the system with request code 7. The fragment must then forward
 * the system's answer to onRequestPermissionsResult. Both steps share the static pendingRequest,
 * which holds the episode waiting for an answer until a code-7 result clears it.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import app.BaseActivity;

import java.util.Arrays;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class DownloadPermissionHelper {
   /**
    * Only one pending download is kept; a second check before the answer arrives replaces the
    * first episode.
    */
   private static GrantableRequest pendingRequest;
   private static final int PERMISSION_REQUEST_CODE = 7;
   private static final String[] PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

   public static final String[] getPermissions() {
      return PERMISSIONS;
   }
   public static final int getRequestCode() {
      return PERMISSION_REQUEST_CODE;
   }
   public static final void downEpisodeWithPermissionCheck(MyBroadcastingFragment fragment, EpisodeStation episode) {
      BaseActivity activity = fragment.getBaseActivity();
      String[] permissions = PERMISSIONS;
      // Both permissions must already be held to skip the request.
      if(PermissionUtils.hasSelfPermissions(activity, (String[])Arrays.copyOf(permissions, permissions.length))) {
         fragment.downEpisode(episode);
      } else {
         // Stored before asking, so that grant() can resume this episode later or proceed() can
         // ask again after the rationale.
         pendingRequest = new DownloadPermissionRequest(fragment, episode);
         permissions = PERMISSIONS;
         // After an earlier denial, the fragment gets the pending request so it can explain the
         // need before proceed() asks again.
         if(PermissionUtils.shouldShowRequestPermissionRationale(fragment, Arrays.copyOf(permissions, permissions.length))) {
            GrantableRequest request = pendingRequest;
            if(request != null) {
               fragment.notifyResult(request);
            }
         } else {
            // The system answer for code 7 must come back through onRequestPermissionsResult.
            fragment.requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
         }
      }

   }
   public static final void onRequestPermissionsResult(MyBroadcastingFragment fragment, int requestCode, int[] grantResults) {
      // Results with other codes are ignored and leave pendingRequest untouched.
      if(requestCode == PERMISSION_REQUEST_CODE) {
         // Every grant entry must be granted for the download to resume.
         if(PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
            GrantableRequest request = pendingRequest;
            if(request != null) {
               request.grant();
            }
         } else {
            String[] permissions = PERMISSIONS;
            // No rationale after a denial means the system will not ask again, so the user is sent
            // to the app settings instead.
            if(!PermissionUtils.shouldShowRequestPermissionRationale(fragment, Arrays.copyOf(permissions, permissions.length))) {
               fragment.openAppSettings();
            } else {
               fragment.showPermissionDenied();
            }
         }

         // Cleared on any code-7 result, granted or denied, so a later result cannot resume this
         // episode.
         pendingRequest = null;
      }

   }
}
