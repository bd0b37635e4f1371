/*
 * Shows a full-screen agreement that can't be cancelled, with four rule icons the user must tick
 * before agreeing. Each icon toggles its selected state on tap, and the agree button's selected
 * state shows whether all four are ticked. Tapping agree with all four ticked records the
 * first-login protocol flag in CacheUtils and dismisses; otherwise the tap does nothing.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;

/**
 * 首次登陆sdm之前的服务协议弹框
 */

public class SdmProtocolDialog extends Dialog {
    @BindViewById
    private ImageView ivNoOnlineOnly;
    @BindViewById
    private ImageView ivDontBeAbusive;
    @BindViewById
    private ImageView ivNoScammers;
    @BindViewById
    private ImageView ivNoLow;
    @BindViewById
    private TextView tvIAgree;
    private Context context;

    public SdmProtocolDialog(Context context) {
        this(context, R.style.Transparent_fullScreen);
    }

    /**
     * Views are inflated and injected in the constructor, so the dialog is ready once built.
     * setCancelable(false) stops back presses and outside taps from closing it, which leaves agree
     * as the only way out.
     */
    public SdmProtocolDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sdm_protocol, null);

        setContentView(view);

        MasonViewUtils.getInstance(context).inject(this, view);
        setCancelable(false);
    }

    @OnClickEvent(ids = {"ivNoOnlineOnly", "ivDontBeAbusive", "ivNoScammers", "ivNoLow", "tvIAgree"})
    public void onClick(View v) {
        int id = v.getId();
        // Returns early, so an agree tap never reaches the toggle chain or changes the agree
        // button's state.
        if (id == R.id.tvIAgree) {
                if (checkAllSelected()) {
                    CacheUtils.getInstance().putFirstLoginProtocol();
                    dismiss();
                }
                return;
        }
        if (id == R.id.ivNoOnlineOnly) {
                ivNoOnlineOnly.setSelected(!ivNoOnlineOnly.isSelected());
        } else if (id == R.id.ivDontBeAbusive) {
                ivDontBeAbusive.setSelected(!ivDontBeAbusive.isSelected());
        } else if (id == R.id.ivNoScammers) {
                ivNoScammers.setSelected(!ivNoScammers.isSelected());
        } else if (id == R.id.ivNoLow) {
                ivNoLow.setSelected(!ivNoLow.isSelected());
        }
        // Recomputed after every toggle: ticking the fourth icon selects the agree button, and
        // unticking any one deselects it.
        tvIAgree.setSelected(checkAllSelected());
    }

    /**
     * True only when all four rule icons are selected.
     */
    private boolean checkAllSelected() {
        return ivNoOnlineOnly.isSelected()
                && ivDontBeAbusive.isSelected()
                && ivNoScammers.isSelected()
                && ivNoLow.isSelected();
    }
}
