/*
 * Presents a single-choice list of MustacheBean key/value rows as a dimmed dialog pinned to the
 * bottom of the screen. Callers fill it through Builder, or through the setters, before it is
 * shown. onCreateDialog reads the title, data, selected key and touch-outside flag when it builds
 * the views, and it scrolls to the selected row. onStart then sizes the window, and ItemAdapter
 * highlights the row whose key equals value. Tapping a row stores its key, repaints the list,
 * hands the bean to ItemSelected and closes the dialog 100 ms later.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.mustache.MustacheBean;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.RecyclerViewNoBugLinearLayoutManager;
import com.norrovel.dating.lib.viewholder.RecycleBaseViewHolder;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

public class SpinnerDialogFragment extends DialogFragment {


    RelativeLayout mActionBar;
    TextView mTextView;
    TextView mBack;
    TextView mDone;
    RecyclerView listview;
    ItemAdapter mAdapter;
    String title;
    /**
     * Also passed to ItemAdapter, which keeps its own reference; null gives an empty list.
     */
    MustacheBean[] mListBean;
    private ItemSelected itemSelected;
    private onDismissListener onDismissListener;
    private boolean cancelOnTouchOutSide;
    /**
     * Key of the selected row. onCreateDialog reads it for the first scroll and ItemAdapter reads
     * it on each bind; a tap on a row replaces it.
     */
    private String value;

    /**
     * Assigned in onCreateDialog and measured in onStart, which the fragment lifecycle runs
     * afterwards.
     */
    private ViewGroup lnlContent;

    public void setOnDismissListener(SpinnerDialogFragment.onDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setItemSelected(ItemSelected itemSelected) {
        this.itemSelected = itemSelected;
    }

    public void setCancelOnTouchOutSide(boolean cancelOnTouchOutSide) {
        this.cancelOnTouchOutSide = cancelOnTouchOutSide;
    }

    /**
     * Collects options and copies them into a new fragment in create(); the defaults are noTitle
     * false and no cancelling on outside touch.
     */
    public static class Builder {
        private String title;
        private boolean noTitle;
        private String value;
        private MustacheBean[] mListBean;
        private FragmentManager fragmentManager;
        private ItemSelected itemSelected;
        private boolean cancelOnTouchOutSide;

        public Builder(FragmentManager fragmentManager) {
            noTitle = false;
            cancelOnTouchOutSide = false;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNoTitle(boolean noTitle) {
            this.noTitle = noTitle;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setData(MustacheBean[] mListBean) {
            this.mListBean = mListBean;
            return this;
        }

        public Builder setCancelOnTouchOutSide(boolean cancelOnTouchOutSide) {
            this.cancelOnTouchOutSide = cancelOnTouchOutSide;
            return this;
        }

        public Builder setItemSelected(ItemSelected itemSelected) {
            this.itemSelected = itemSelected;
            return this;
        }

        public SpinnerDialogFragment create() {
            SpinnerDialogFragment spinnerDialogFragment = new SpinnerDialogFragment();
            spinnerDialogFragment.setTitle(title);
            spinnerDialogFragment.setNoTitle(noTitle);
            spinnerDialogFragment.setData(mListBean);
            spinnerDialogFragment.setItemSelected(itemSelected);
            spinnerDialogFragment.setSelectItem(value);
            spinnerDialogFragment.setCancelOnTouchOutSide(cancelOnTouchOutSide);
            return spinnerDialogFragment;
        }

        /**
         * Commits the fragment with the class's simple name as its tag.
         */
        public SpinnerDialogFragment show() {
            SpinnerDialogFragment spinnerDialogFragment = create();
            spinnerDialogFragment.show(fragmentManager, SpinnerDialogFragment.class.getSimpleName());
            return spinnerDialogFragment;
        }

    }


    boolean notitle = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the back key close the dialog; outside touches follow cancelOnTouchOutSide instead.
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ScreenUtils.getScreenWidth(getContext());
            // Caps the window at two thirds of the screen height.
            int height = ScreenUtils.getScreenHeight(getContext()) * 2 / 3;
            // short lists shrink the dialog to fit their content
            if (mListBean == null || mListBean.length <= 10) {
                // measure(0, 0) passes UNSPECIFIED for both sides, which gives the content's
                // natural height. For example, a 1920 px screen caps the height at 1280, so
                // content measuring 900 px gets a 900 px window, while a list of 11 or more rows
                // always gets 1280.
                lnlContent.measure(0, 0);
                int heightContent = lnlContent.getMeasuredHeight();
                height = heightContent < height ? heightContent : height;
            }
            // The width always fills the screen and the window sits at the bottom.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Builds its own Dialog, so the one returned by super above is not used.
        Dialog mDialog = new Dialog(getActivity(), R.style.AppTheme_MustacheDialog);
        mDialog.setContentView(R.layout.spinner_dialog);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.alpha = 1;
        // Dims what lies behind the window to half strength; FLAG_DIM_BEHIND below turns the
        // dimming on.
        layoutParams.dimAmount = 0.5f;
        mDialog.getWindow().setAttributes(layoutParams);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mTextView = mDialog.findViewById(R.id.tvTitle);
        mTextView.setText(title);
        mBack = mDialog.findViewById(R.id.ibBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mDone = mDialog.findViewById(R.id.ibDone);
        // Hidden, since a tap on a row both selects and closes.
        mDone.setVisibility(View.INVISIBLE);
        listview = mDialog.findViewById(R.id.spinner_dialog_listview);
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listview.setLayoutManager(linearLayoutManager);
        mAdapter = new ItemAdapter(mListBean);
        listview.setAdapter(mAdapter);
        mDialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
        lnlContent = mDialog.findViewById(R.id.select_list_dialog_view_main);

        if (mListBean != null && mListBean.length > 0) {
            int indexToScroll = 0;
            // Scrolls to the first row whose key equals value, or to row 0 when none match or
            // value is null; for example, keys a, b, c with value b scroll to position 1.
            for (int i = 0; i < mListBean.length; i++) {
                if (mListBean[i].getKey() != null && mListBean[i].getKey().equals(value)) {
                    indexToScroll = i;
                    break;
                }
            }
            listview.scrollToPosition(indexToScroll);
        }
        return mDialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNoTitle(boolean notitle) {
        this.notitle = notitle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    public void setData(MustacheBean[] mListBean) {
        this.mListBean = mListBean;
    }


    public void setSelectItem(String value) {
        this.value = value;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards every dismissal to onDismissListener, whether it comes from the back button,
        // the back key, an outside touch or the delayed dismiss after a pick.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * An inner non-static class, so it can read and replace the fragment's value and call
     * dismissAllowingStateLoss.
     */
    public class ItemAdapter extends RecyclerView.Adapter {

        MustacheBean[] mListBean;

        public ItemAdapter(MustacheBean[] mListBean) {
            this.mListBean = mListBean;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.
                    select_choose_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (mListBean == null) {
                return;
            }

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            MustacheBean bean = mListBean[position];
            itemViewHolder.mItemText.setText(bean.getValue());
            // The row whose key matches the outer value gets the selected image state and theme
            // text colour; every other row is reset, because holders are reused.
            if(bean.getKey() != null && bean.getKey().equals(value)){
                itemViewHolder.mSelectImg.setSelected(true);
                itemViewHolder.mItemText.setTextColor(ViewUtils.getColor(R.color.text_theme));
            }else{
                itemViewHolder.mSelectImg.setSelected(false);
                itemViewHolder.mItemText.setTextColor(ViewUtils.getColor(R.color.color_theme_label_text_color));
            }

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updates the outer value first, so the rebind from notifyDataSetChanged
                    // clears the old row's highlight and marks this one.
                    setSelectItem(mListBean[position].getKey());
                    // Marks this holder at once as well, so the tap shows before the rebind.
                    itemViewHolder.mSelectImg.setVisibility(View.VISIBLE);
                    itemViewHolder.mSelectImg.setSelected(true);
                    itemViewHolder.mItemText.setTextColor(ViewUtils.getColor(R.color.text_theme));
                    notifyDataSetChanged();
                    // No null check here, so itemSelected must be set before a row can be tapped.
                    itemSelected.onItemClick(mListBean[position]);
                    // Handler() binds to the calling thread's looper, here the main thread. The
                    // 100 ms delay leaves the new highlight on screen, and
                    // dismissAllowingStateLoss still closes the dialog if state was saved in the
                    // meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllowingStateLoss();
                        }
                    },100);

                }
            });

        }

        @Override
        public int getItemCount() {
            // A null array shows no rows.
            return mListBean != null ? mListBean.length : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ItemViewHolder extends RecycleBaseViewHolder {
            @BindViewById(id = "multiple_choose_item_text")
            TextView mItemText;
            @BindViewById(id = "multiple_choose_item_selected_img")
            ImageView mSelectImg;
            @BindViewById(id = "linearlayout_choose_item")
            ViewGroup itemView;

            public ItemViewHolder(View view) {
                super(view);
            }
        }
    }

    public interface ItemSelected {
        void onItemClick(MustacheBean mustacheBean);
    }

    public interface onDismissListener {
        void onDismiss();
    }
}
