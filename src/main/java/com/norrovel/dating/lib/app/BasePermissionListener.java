/*
 * Default permission callback. On denial it explains the first recognised denied permission in a
 * dialog and offers to open the app's system settings page, where the user can grant it. The
 * granted and onLessTarget callbacks do nothing.
 */
package com.norrovel.dating.lib.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.utils.ViewUtils;

import java.util.List;

public class BasePermissionListener implements PermissionListener {


    private Context mContext = null;

    public BasePermissionListener(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied(List<String> deniedPermissions) {

        String content = null;
        String title = null;
        // The loop stops at the first entry that is storage write, camera, or either location
        // permission, and skips all others. Example: [READ_CONTACTS, CAMERA] yields the camera
        // message. If nothing matches, both title and content stay null.
        if (deniedPermissions != null) {
            for (String string : deniedPermissions) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(string)) {
                    content = String.format(ViewUtils.getString(R.string.permission_photo), ViewUtils.getString(R.string.mason_app_name));
                    title = String.format(ViewUtils.getString(R.string.allow_xxx_to_your), ViewUtils.getString(R.string.mason_app_name), "phone's storage");
                    break;
                } else if (Manifest.permission.CAMERA.equals(string)) {
                    content = String.format(ViewUtils.getString(R.string.permission_camera), ViewUtils.getString(R.string.mason_app_name));
                    title = String.format(ViewUtils.getString(R.string.allow_xxx_to_your), ViewUtils.getString(R.string.mason_app_name), "camera");
                    break;
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(string) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(string)) {
                    content = ViewUtils.getString(R.string.permission_location);
                    title = String.format(ViewUtils.getString(R.string.allow_xxx_to_your), ViewUtils.getString(R.string.mason_app_name), "location?");
                    break;
                }
            }


        } else {
            // A null list gets the generic denial message and no title.
            content = ViewUtils.getString(R.string.permission_deny);
        }

        CustomAlertDialog cal = new CustomAlertDialog(mContext);
        cal.builder()
                .setMsg(content)
                .setTitle(title)
                .setCanceledOnTouchOutside(true)
                .setNegativeButton(R.string.DENY, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cal.dismiss();
                    }
                })
                .setPositiveButton(R.string.ALLOW,
                        true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // Opens the system app-details screen for this package, addressed
                                // by a package: URI.
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                mContext.startActivity(intent);
                            }
                        }
                ).show();
    }

    @Override
    public void onLessTarget() {

    }
}
