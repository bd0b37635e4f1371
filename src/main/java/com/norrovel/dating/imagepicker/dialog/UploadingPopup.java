/*
 * Shows a popup near the top of the screen that reports photo upload progress as a count and a
 * bar, and switches to a success or failure scene. Callers set the failed flag if needed and call
 * show with the current count and total. setProgress then either starts a scene transition, or
 * updates the bar and starts a timed fake progress that creeps toward the next step. Cancelling
 * stops UploadPhotoService unless retry triggers it (retry restarts the service instead), and
 * every cancel notifies the CancelListener.
 */
package com.norrovel.dating.imagepicker.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.AutoTransition;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.norrovel.dating.imagepicker.R;
import com.norrovel.dating.imagepicker.service.UploadPhotoService;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

public class UploadingPopup extends PopupWindow {

    private Activity mActivity;
    private View contentView;
    private ConstraintLayout cl_root;
    private ImageView iv_icon, iv_close, iv_retry;
    private TextView tv_title, tv_progress;
    private ProgressBar pb_loading;
    private CancelListener mCancelListener;
    /**
     * Once this is set true, every later setProgress call goes to the failed scene until
     * setFailed(false) is called.
     */
    private boolean isFailed = false;
    private final int MAX_PROGRESS = 100;

    public UploadingPopup(Activity activity) {
        mActivity = activity;
        init();
    }

    private boolean isActivityDead() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
            return true;
        return false;
    }

    private void init() {
        // With a dead activity nothing is inflated and every view field stays null. show makes the
        // same check and returns before touching them.
        if (isActivityDead())
            return;
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_upload_photo, null);
        setContentView(contentView);
        // The width is the screen width minus the horizontal margin on both sides. show then
        // offsets the popup by one margin so it sits centred.
        setWidth(ScreenUtils.getScreenWidth() -
                2 * ViewUtils.getDimensionPixelSize(R.dimen.upload_popup_margin_Horizontal));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setElevation(20);
        setAnimationStyle(R.style.UploadPop);
        cl_root = contentView.findViewById(R.id.cl_root);
        initView();
    }

    private void initView() {
        // Looks views up from cl_root instead of caching them once, because each scene transition
        // replaces cl_root's children. It runs again at the end of each transition to rebind the
        // fields to the new views.
        tv_title = cl_root.findViewById(R.id.tv_title);
        tv_progress = cl_root.findViewById(R.id.tv_progress);
        iv_close = cl_root.findViewById(R.id.iv_close);
        iv_icon = cl_root.findViewById(R.id.iv_icon);
        iv_retry = cl_root.findViewById(R.id.iv_retry);
        pb_loading = cl_root.findViewById(R.id.pb_loading);
        pb_loading.setMax(MAX_PROGRESS);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        iv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    private void cancel() {
        cancel(true);
    }

    private void cancel(boolean cancelService) {
        // Dismisses first so the fake-progress runnable is removed, stops the upload service only
        // when cancelService is true, then notifies the listener.
        dismiss();
        if (mActivity != null && cancelService)
            mActivity.stopService(new Intent(mActivity, UploadPhotoService.class));
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }

    public void show(int curProgress, int total) {
        if (isActivityDead())
            return;
        // Positions the popup only on its first show; later calls just update progress. Under a
        // ToolbarActivity it drops below the toolbar. Under another BaseActivity it sits at the
        // top-left of the root view, below the action bar and the status bar (status bar counted
        // as 0 when full screen). For any other activity it is not shown, but the views are still
        // updated.
        if (!isShowing()) {
            int marginHorizontal = ViewUtils.getDimensionPixelSize(R.dimen.upload_popup_margin_Horizontal);
            if (mActivity instanceof ToolbarActivity) {
                showAsDropDown(((ToolbarActivity) mActivity).getToolBar(), marginHorizontal, 0);
            } else if (mActivity instanceof BaseActivity) {
                int statusBarHeight = ScreenUtils.isFullScreen(mActivity) ? 0 : ScreenUtils.getStatusBarHeight(mActivity);
                int offsetTop = ScreenUtils.getActionBarHeight(mActivity) + statusBarHeight;
                showAtLocation(((BaseActivity) mActivity).getRootView(), Gravity.START | Gravity.TOP, marginHorizontal, offsetTop);
            }
        }
        setProgress(curProgress, total);
    }

    @Override
    public void dismiss() {
        removeRunnable();
        super.dismiss();
    }

    private void removeRunnable() {
        // Resetting to 0 and nulling the runnable makes the next startFakeProgress build a new
        // runnable that captures the new curProgress and total.
        fakeProgress = 0;
        fakeProgressHandler.removeCallbacks(fakeProgressRunnable);
        fakeProgressRunnable = null;
    }

    float fakeProgress = 0f;
    Handler fakeProgressHandler = new Handler();
    Runnable fakeProgressRunnable;

    private void startFakeProgress(final int curProgress, final int total) {
        if (isActivityDead())
            return;
        // When the real count is at least one whole step ahead of the fake one, the fake progress
        // restarts from the real count. For example, after a dismiss has reset fakeProgress to 0,
        // curProgress 3 gives 3 - 0 >= 1, so fakeProgress jumps to 3.
        if (curProgress - Math.floor(fakeProgress) >= 1) {
            removeRunnable();
            fakeProgress = curProgress;
        }
        if (fakeProgressRunnable == null)
            fakeProgressRunnable = new Runnable() {
                @Override
                public void run() {
                    // The two bounds together mean floor(fakeProgress) equals curProgress, so each
                    // 100 ms tick adds 0.1 only within the current step. With curProgress 2 and
                    // total 5 the bar creeps from 40% toward 60% over about ten ticks; then floor
                    // reaches 3 and the runnable removes itself rather than passing the next real
                    // update.
                    if (fakeProgress < total && curProgress - Math.floor(fakeProgress) < 1 &&
                            curProgress - Math.floor(fakeProgress) >= 0) {
                        fakeProgress += 0.1;
                        int progress = (int) (fakeProgress * 100 / total);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            pb_loading.setProgress(progress, true);
                        } else {
                            pb_loading.setProgress(progress);
                        }
                        startFakeProgress(curProgress, total);
                    } else
                        removeRunnable();
                }
            };
        fakeProgressHandler.postDelayed(fakeProgressRunnable, 100);
    }

    private void setProgress(int curProgress, final int total) {
        // A new progress report cancels any pending auto-close left by an earlier success, so the
        // popup is not closed during a new upload.
        App.getHandler().removeCallbacks(successCancelRunnable);
        if (isFailed) {
            removeRunnable();
            final String progressStr = curProgress + "/" + total;
            transToFailed(progressStr);
            return;
        }
        // A count at or above total counts as done, which also keeps total 0 with a non-negative
        // count away from the division below.
        if (curProgress >= total) {
            transToSuccess();
            return;
        }
        startFakeProgress(curProgress, total);
        int progress = curProgress * 100 / total;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pb_loading.setProgress(progress, true);
        } else {
            pb_loading.setProgress(progress);
        }
        // The text shows the one-based number of the photo in progress: curProgress 2 of total 5
        // gives 40% on the bar and "3/5" here.
        tv_progress.setText((curProgress + 1) + "/" + total);
    }

    public void setFailed(boolean isFailed) {
        this.isFailed = isFailed;
    }

    public void setOnCancelListener(CancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    /**
     * Kept as a field so setProgress and transToSuccess can remove a pending post before posting
     * again.
     */
    private final Runnable successCancelRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    private void transToSuccess() {
        Runnable transToSuccessRunnable = new Runnable() {
            @Override
            public void run() {
                initView();
            }
        };
        // getSceneForLayout swaps cl_root's children for the success layout, so the old view
        // fields are stale until the transition ends and initView rebinds them. The popup then
        // cancels itself, and so stops the service, 3 seconds later.
        TransitionManager.go(Scene.getSceneForLayout(cl_root, R.layout.pop_upload_success, mActivity),
                getTransitionSet(transToSuccessRunnable));
        App.getHandler().removeCallbacks(successCancelRunnable);
        App.getHandler().postDelayed(successCancelRunnable, 3000);
    }

    private void switchToSuccess() {
        iv_icon.setImageDrawable(ViewUtils.getDrawable(R.drawable.upload_success));
        tv_title.setText(R.string.uploaded_successfully);
        tv_title.setTextColor(ViewUtils.getColor(R.color.upload_progress_success_text_color));
        tv_progress.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, 3000);
    }

    private void transToFailed(final String progressStr) {
        Runnable transToFailedRunnable = new Runnable() {
            @Override
            public void run() {
                // The progress string is set only after the transition, once initView has rebound
                // tv_progress to the failed layout's view.
                initView();
                tv_progress.setText(String.format(ViewUtils.getString(R.string.upload_s), progressStr));
            }
        };
        TransitionManager.go(Scene.getSceneForLayout(cl_root, R.layout.pop_upload_failed, mActivity),
                getTransitionSet(transToFailedRunnable));
    }

    private void switchToFailed(String progress) {
        iv_icon.setImageDrawable(ViewUtils.getDrawable(R.drawable.upload_failed));
        tv_title.setText(R.string.upload_failed);
        tv_title.setTextColor(ViewUtils.getColor(R.color.upload_progress_failed_text_color));
        // A single empty state set matches every state, so the failed colour tints the bar in all
        // states.
        pb_loading.setProgressTintList(new ColorStateList(
                new int[][]{new int[]{}},
                new int[]{ViewUtils.getColor(R.color.upload_progress_failed_color)}));
        tv_progress.setTextColor(ViewUtils.getColor(R.color.text_light_gray));
        tv_progress.setTextSize(10);
        tv_progress.setText(mActivity.getString(R.string.upload_s, progress));
        iv_retry.setVisibility(View.VISIBLE);
        // use constraint layout to layout
        ConstraintSet cs = new ConstraintSet();
        cs.clone(cl_root);
        cs.connect(tv_progress.getId(), ConstraintSet.START, tv_title.getId(), ConstraintSet.START);
        cs.connect(tv_progress.getId(), ConstraintSet.TOP, pb_loading.getId(), ConstraintSet.BOTTOM);
        cs.connect(tv_progress.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.applyTo(cl_root);
    }

    private void retry() {
        // Closes without stopping the service, then waits 300 ms before starting it again with the
        // reUpload extra set.
        cancel(false);
        App.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent uploadPhotos = new Intent(mActivity, UploadPhotoService.class);
                uploadPhotos.putExtra("reUpload", true);
                mActivity.startService(uploadPhotos);
            }
        }, 300);
    }

    private TransitionSet getTransitionSet(Runnable endRunable) {
        TransitionSet transitionSet = new AutoTransition();
        // Only onTransitionEnd does anything, so the rebinding runnable runs only when the
        // transition completes.
        transitionSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                endRunable.run();
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        return transitionSet;
    }

    /**
     * Called after the popup is dismissed on every cancel: the close button, retry and the
     * automatic close after success.
     */
    public interface CancelListener {
        void onCancel();
    }
}
