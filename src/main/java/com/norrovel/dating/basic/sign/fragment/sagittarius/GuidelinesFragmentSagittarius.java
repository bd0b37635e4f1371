/*
 * Shows a guidelines screen with four tappable images that each toggle their selected state, plus
 * an agree text. After each toggle, the agree text's selected state is set to whether all four
 * images are selected. A tap on the agree text reaches the listener only when all four are
 * selected and a listener was passed in through the constructor.
 */
package com.norrovel.dating.basic.sign.fragment.sagittarius;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

public class GuidelinesFragmentSagittarius extends BaseFragment {
    @BindViewById
    private ImageView ivNoOnlineOnly, ivDontBeAbusive, ivNoScammers, ivNoLow;
    @BindViewById
    private TextView tvIAgree;
    /**
     * Set only by the one-argument constructor; while null, taps on the agree text do nothing.
     */
    private GuideLineButtonClickListener guideLineButtonClickListener;

    /**
     * Leaves the listener null, so a fragment built this way can toggle the images but never
     * reports agreement.
     */
    public GuidelinesFragmentSagittarius() {
    }

    public GuidelinesFragmentSagittarius(GuideLineButtonClickListener guideLineButtonClickListener) {
        this.guideLineButtonClickListener = guideLineButtonClickListener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against the container.
        return inflater.inflate(R.layout.dialog_sdm_protocol, null);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    @OnClickEvent(ids = {"ivNoOnlineOnly", "ivDontBeAbusive", "ivNoScammers", "ivNoLow", "tvIAgree"})
    public void onClick(View v) {
        int id = v.getId();

        // Ids are compared against the library module's R class, not the R class imported at the
        // top.
        if (id == com.norrovel.dating.lib.R.id.tvIAgree) {
            // Both conditions must hold, so a tap before all four images are selected is silently
            // ignored.
            if (guideLineButtonClickListener != null && checkAllSelected())
                guideLineButtonClickListener.onGuideLineButtonClick(v);
        } else {
            if (id == com.norrovel.dating.lib.R.id.ivNoOnlineOnly) {
                ivNoOnlineOnly.setSelected(!ivNoOnlineOnly.isSelected());
            } else if (id == com.norrovel.dating.lib.R.id.ivDontBeAbusive) {
                ivDontBeAbusive.setSelected(!ivDontBeAbusive.isSelected());
            } else if (id == com.norrovel.dating.lib.R.id.ivNoScammers) {
                ivNoScammers.setSelected(!ivNoScammers.isSelected());
            } else if (id == com.norrovel.dating.lib.R.id.ivNoLow) {
                ivNoLow.setSelected(!ivNoLow.isSelected());
            }

            // Recomputed after every toggle, e.g. selecting the fourth image turns the agree text
            // on, and deselecting any one turns it off again.
            tvIAgree.setSelected(checkAllSelected());
        }
    }


    /**
     * Callback that receives the agree text view once the user agrees with all four images
     * selected.
     */
    public interface GuideLineButtonClickListener {
        void onGuideLineButtonClick(View view);
    }

    /**
     * True only when every one of the four images is selected.
     */
    private boolean checkAllSelected() {
        return ivNoOnlineOnly.isSelected() && ivDontBeAbusive.isSelected() && ivNoScammers.isSelected() && ivNoLow.isSelected();
    }

}
