/*
 * Shows a location-permission tip with an enable button and a later button, and guides the user
 * toward turning location on. Views are bound by annotation injection after inflation, and clicks
 * arrive through onViewClick. The enable path has two branches. If GPS is off, it opens the system
 * location settings. Otherwise it asks the current BaseActivity for fine and coarse location
 * permission. Each finished path calls showed(), which calls into CacheUtils and posts a
 * ShowedLocationPermissionTipEvent.
 */
package com.norrovel.dating.spark.view;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.PermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.event.ShowedLocationPermissionTipEvent;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.spark.R;

import java.util.List;

public class LocationPermissionTipViewJava extends LinearLayout {
    @BindViewById
    private TextView tv_title;
    @BindViewById
    private Button bt_enable;
    @BindViewById
    private Button bt_later;

    public LocationPermissionTipViewJava(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        // Injection must run before the setText below, because the annotated fields are only
        // filled from the layout inflated here; calling it later would leave tv_title null.
        MasonViewUtils.getInstance(getContext()).inject(inflate(getContext(), R.layout.layout_browse_location_permission_tip, this));
        tv_title.setText(R.string.upgrade_match);
    }


    @OnClickEvent(ids = {"bt_enable", "bt_later"})
    public void onViewClick(View view) {
        // Repeated taps inside the debounce window are dropped, so a settings screen or permission
        // request isn't launched twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == bt_enable.getId()) {
            turnOnPermission();
        } else if (id == bt_later.getId()) {
            showed();
        }
    }

    private void turnOnPermission() {
        Context context = getContext();
        if (!Utils.isMyGPSOpen(context)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK is set because the start goes through the view's context rather than an
            // explicit Activity reference.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // finally runs whether or not either start succeeded, so the tip counts as handled
                // even when no settings screen opened.
                showed();
            }
        } else {
            // The cast expects the foreground activity to be a BaseActivity; the permission
            // outcome comes back through the listener below.
            BaseActivity baseActivity = (BaseActivity) App.getInstance().currentActivity();
            baseActivity.requestRunTimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
                @Override
                public void onLessTarget() {
                    showed();
                }

                @Override
                public void onGranted() {
                    showed();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    // Only the first denied permission is checked. When no rationale is to be
                    // shown, the dialog sends the user to this app's details page. Otherwise
                    // nothing happens and showed() is not called.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, deniedPermission.get(0))) {
                        CustomAlertDialog dialog = new CustomAlertDialog(getContext());
                        String msg = ViewUtils.getString(R.string.permission_location);
                        dialog.builder().setMsg(msg).setCanceledOnTouchOutside(true).setNegativeButton(R.string.cancel, view -> showed()).setPositiveButton(R.string.go, view -> {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            getContext().startActivity(intent);
                            showed();
                        }).show();
                    }
                }
            }, PermissionEnum.LOCATION);
        }
    }

    /**
     * Common exit for the handled paths: calls into CacheUtils, then posts the event tagged
     * "spark" so listeners can react once the tip has been acted on.
     */
    private void showed() {
        CacheUtils.getInstance().haveShowedLocationPermissionTipToday();
        EventUtils.post(new ShowedLocationPermissionTipEvent("spark"));
    }
}
