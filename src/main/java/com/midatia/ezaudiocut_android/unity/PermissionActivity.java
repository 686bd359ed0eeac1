/*
 * Drives the runtime permission check. onCreate hands the activity to
 * PermissionManager.checkPermissions, and the system's answer comes back to
 * onRequestPermissionsResult. There, each refused permission is sorted as either askable again or
 * refused for good. Askable ones are requested again. Otherwise the first permanent refusal gets a
 * blocking dialog, and if nothing is refused PermissionManager.firstCheckDone is set. Returning
 * with request code 6555 starts the check over.
 */
package com.midatia.ezaudiocut_android.unity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.util.Log;

import app.albetia.PermissionManager;
import app.albetia.SettingsOrExitClickListener;

import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionManager.checkPermissions(this);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissionList1 = PermissionManager.permissionList;
        // Results for other request codes are ignored. If the arrays arrive empty, the loop does
        // nothing and the final branch marks the first check done.
        if (requestCode == 6554) {//权限申请的请求码
            ArrayList<String> deniedPermissions = new ArrayList<>();
            ArrayList<String> permanentlyDeniedPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    boolean flag = false;
                    try {
                        //系统版本<6.0 RequestPermission跳过
                        //已经获得授权 RequestPermission跳过
                        //已经拒绝授权且没有“我不再询问” RequestPermission弹出系统权限申请 shouldShowRequestPermissionRationale返回true
                        //已经拒绝授权且有“我不再询问” RequestPermission跳过 shouldShowRequestPermissionRationale返回false
                        //还没有提出授权申请 RequestPermission 弹出系统权限申请 shouldShowRequestPermissionRationale返回false
                        flag = shouldShowRequestPermissionRationale(permission);
                        // A false rationale counts as a permanent refusal only for permissions
                        // listed in PermissionManager.permissionList. Any other permission with a
                        // false rationale is only logged and dropped.
                        if (!flag) {
                            List<String> permissionList = PermissionManager.permissionList;
                            Log.i("permissionTool", "permissinList Size：" + permissionList.size());
                            if (permissionList.contains(permission)) {
                                //已经拒绝授权且有“我不再询问”
                                permanentlyDeniedPermissions.add(permission);
                            } else {
                                Log.i("permissionTool", "自动允许或拒绝权限：" + permission);
                            }
                        } else {//没有授权，也没有选择 我不再询问
                            deniedPermissions.add(permission);
                        }
                    } catch (Exception e) {
                        // A permission whose rationale check throws is logged and left out of both
                        // lists.
                        Log.e("permissionTool", "自动允许或拒绝权限,无法判断权限：" + permission);
                    }
                }
            }//for循环结束
            // Re-asking takes priority. If CAMERA was refused with rationale true and RECORD_AUDIO
            // with "don't ask again", then denied=[CAMERA] and permanent=[RECORD_AUDIO]. Only
            // CAMERA is requested now, and the dialog waits for a later result.
            if (deniedPermissions.size() > 0) {//没有授权，也没有选择 我不再询问；可弹权限提醒框
                PermissionManager.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]));
            } else if (permanentlyDeniedPermissions.size() > 0) {//选择了 我不再询问；弹出提醒框不可用，只显示信息，
                // Only the first permanently refused permission gets a dialog, even when several
                // were refused.
                String permission = permanentlyDeniedPermissions.get(0);
                if (!permission.trim().equals("")) {
                    String title = "应用需要权限：";
                    String msg = permission;
                    try {
                        PackageManager packageManager = getPackageManager();
                        // getPermissionInfo throws for a name the system does not know. That
                        // exception, or any other while building the text, returns without showing
                        // a dialog.
                        PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
                        CharSequence chars = permissionInfo.loadLabel(packageManager);
                        //该权限被授予的时候，系统展示给用户看的 标签
                        title = title + chars.toString();
                        msg = permissionInfo.loadDescription(packageManager).toString();
                        // The title becomes the fixed prefix, then the system label, then CRLF,
                        // then the raw name, e.g. prefix + <label> + CRLF +
                        // android.permission.CAMERA.
                        title = title + "\r\n" + permission;
                    } catch (Exception e) {
                        return;
                    }
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Not cancelable, so one of the two buttons must be chosen. The same
                        // listener class is built with 0 for the settings button and 1 for the
                        // exit button.
                        builder.setCancelable(false);
                        builder.setTitle(title);
                        builder.setMessage(msg);
                        SettingsOrExitClickListener settingsClick = new SettingsOrExitClickListener(this, 0);
                        builder.setPositiveButton("去添加 权限", settingsClick);

                        SettingsOrExitClickListener exitClick = new SettingsOrExitClickListener(this, 1);
                        builder.setNegativeButton("拒绝则 退出", exitClick);
                        builder.show();
                    }
                }
            } else {//授权完毕了
                if (!PermissionManager.firstCheckDone) {
                    PermissionManager.firstCheckDone = true;
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6555 marks a return from the system settings screen, so permissions are checked again
        // from scratch.
        if (requestCode == 6555) {//从系统设置页面重新回来，重新检查权限
            PermissionManager.checkPermissions(PermissionActivity.this);
        } else {
            List<String> permissionList = PermissionManager.permissionList;
        }
    }
}
