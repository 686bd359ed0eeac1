/*
 * Drives PermissionActivity through one full runtime-permission round under Robolectric. It checks
 * the first request, answers it with an ordinary denial and then a permanent one to reach the
 * re-ask and settings paths, and ends by granting everything and returning from settings. All
 * steps share one activity, its ShadowActivity and the app's ShadowPackageManager. The order
 * matters because each assertion reads the last request, dialog or started activity that the step
 * before left behind.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;

import app.albetia.PermissionManager;

import com.midatia.ezaudiocut_android.unity.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

/** The runtime-permission flow of PermissionActivity (request 6554, settings 6555). */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void requestsMissingPermissionsThenAsksAgainOrSendsToSettings() {
        // The returned application is used below to reach the package manager shadow, which later
        // steps adjust for rationale and permission info.
        EZAlbeTiaAPP app = AgreedApp.start();
        // setup() runs the activity to resumed, and by then it has already issued its first
        // request, which is read back just below.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        assertEquals(6554, first.requestCode);
        assertTrue(Arrays.asList(first.requestedPermissions).contains(MIC));

        // Denied without "don't ask again": asked again for that one only.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // With a rationale allowed, the denial counts as an ordinary one, so the activity
        // re-requests only the denied permission instead of showing a dialog.
        pm.setShouldShowRequestPermissionRationale(MIC, true);
        activity.onRequestPermissionsResult(6554, new String[]{MIC}, new int[]{DENIED});
        assertArrayEquals(new String[]{MIC}, shadow.getLastRequestedPermission().requestedPermissions);

        // Denied for good: a dialog that can't be cancelled; "settings" opens the app's details for 6555.
        PermissionInfo info = new PermissionInfo();
        info.name = MIC;
        info.packageName = "android";
        info.nonLocalizedLabel = "record audio";
        info.nonLocalizedDescription = "use the microphone";
        pm.addPermissionInfo(info);
        // Turning the rationale off makes the next denial a permanent one, which leads to the
        // dialog instead of another request.
        pm.setShouldShowRequestPermissionRationale(MIC, false);
        activity.onRequestPermissionsResult(6554, new String[]{MIC}, new int[]{DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("应用需要权限：record audio\r\n" + MIC, shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(6555, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());

        // Back from settings with everything granted: nothing more is asked and the first check is done.
        shadowOf(app).grantPermissions(first.requestedPermissions);
        // Permissions are granted before the result is delivered, so the activity's recheck on
        // return finds nothing missing and PermissionManager.permissionList ends up empty.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        assertTrue(PermissionManager.permissionList.isEmpty());
        // A result for 6554 with no permissions and no grants is what is then asserted to complete
        // the first check.
        activity.onRequestPermissionsResult(6554, new String[0], new int[0]);
        assertTrue(PermissionManager.firstCheckDone);
    }
}
