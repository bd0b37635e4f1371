package com.norrovel.dating.lib.dialog;

import androidx.fragment.app.DialogFragment;

import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.PermissionListener;
import com.norrovel.dating.lib.baseenum.PermissionEnum;

/**
 * DialogFragment shown over a BaseActivity; runtime permissions are asked through that activity.
 */
public class BaseDailogFragment extends DialogFragment {

    public void requestRunTimePermission(String[] permissions, PermissionListener listener, PermissionEnum permissionEnum) {
        ((BaseActivity) getActivity()).requestRunTimePermission(permissions, listener, permissionEnum);
    }
}
