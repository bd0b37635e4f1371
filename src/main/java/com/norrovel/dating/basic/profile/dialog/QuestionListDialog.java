/*
 * Shows a modal question picker: a card at 0.8 of the screen width whose rows come from a
 * MustacheBase through MustacheDataAdapter, in single- or multi-select mode. The constructor
 * builds every view before it returns, so the setters and listener hooks below can be called right
 * after construction. In multi-select mode a bottom bar with the submit button is shown, and the
 * caller reads the picked entries through getData from the button's listener. In single-select
 * mode the bar is hidden, and setOnItemClickListener runs a callback when the adapter reports a
 * radio pick.
 */
package com.norrovel.dating.basic.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.analysis.AnalyticsHelper;
import com.norrovel.dating.lib.mustache.MustacheBase;
import com.norrovel.dating.lib.mustache.adapter.MustacheDataAdapter;
import com.norrovel.dating.lib.view.RecyclerViewDivider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QuestionListDialog extends Dialog {

    private TextView tv_title;

    private TextView tv_des;

    private RecyclerView rv_list;

    private Button bt_submit;

    private FrameLayout fl_close;

    private MustacheDataAdapter mMustacheDataAdapter;

    private MustacheBase mustacheBase;

    private Context mContext;

    private Boolean isMultiSelect;

    private LinearLayout ll_bottom;

    /**
     * isMultiSelect must be stored before initView runs, because initView reads it to set the
     * bottom bar's visibility and to build the adapter. initListener must come after initView,
     * since it uses fl_close, which initView binds.
     */
    public QuestionListDialog(Context context, MustacheBase base, Boolean isMultiSelect) {
        super(context, R.style.MasonAppTheme_Dialog);
        mContext = context;
        mustacheBase = base;
        this.isMultiSelect = isMultiSelect;
        initView();
        initListener();
    }

    private void initListener() {
        fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also fires any cancel listener the caller set, then dismisses. The Skip
                // result is logged only for this close path; the submit button's handler is
                // supplied by the caller.
                cancel();
                Map<String,String> map = new HashMap<>();
                map.put("Result","Skip");
                AnalyticsHelper.logEvent("User_Profile_Pop_View",map);
            }
        });
    }

    private void initView() {
        // A touch outside the card does not close it, so the close area or the caller's submit
        // handler is the intended way out.
        setCanceledOnTouchOutside(false);
        //设置布局
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_question_list, null);
        setContentView(contentView);

        tv_title = contentView.findViewById(R.id.tv_title);
        tv_des = contentView.findViewById(R.id.tv_des);
        rv_list = contentView.findViewById(R.id.rv_list);
        bt_submit = contentView.findViewById(R.id.bt_submit);
        fl_close = contentView.findViewById(R.id.fl_close);
        ll_bottom = contentView.findViewById(R.id.ll_bottom);
        if (isMultiSelect) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

        //设置Dialog的宽度
        Window window = getWindow();
        // The window attributes are edited and then written back. Without setAttributes the new
        // width would not apply. Example: on a 1080 px wide display the width becomes 864 px, and
        // the cast drops any fraction.
        WindowManager.LayoutParams lp = window.getAttributes();

        //宽度占屏幕的0.8
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        //将属性设置给窗体
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_null);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        rv_list.addItemDecoration(new RecyclerViewDivider(mContext, 0, R.color.question_list_item_divider));
        // The same isMultiSelect flag that toggles the bottom bar is passed to the adapter, so the
        // bar and the row selection behaviour stay in step.
        mMustacheDataAdapter = new MustacheDataAdapter(mContext, mustacheBase, false, isMultiSelect,R.layout.question_list_dialog_item);
        rv_list.setAdapter(mMustacheDataAdapter);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setDes(String des) {
        tv_des.setText(des);
    }

    public void setButtonText(String text){
        bt_submit.setText(text);
    }

    public void setButtonClickListener(View.OnClickListener onClickListener){
        bt_submit.setOnClickListener(onClickListener);
    }

    /**
     * Returns the adapter's current selection as a raw Set. Read it inside the submit listener to
     * get the picks made before the click.
     */
    public Set getData() {
        return mMustacheDataAdapter.getSelectDataSet();
    }

    /**
     * Replaces any earlier radio-pick listener on the adapter. The picked set is ignored and only
     * the Runnable runs, so a caller that needs the choice calls getData from inside it.
     */
    public void setOnItemClickListener(Runnable runnable){
        mMustacheDataAdapter.mOnRadioDataPickedListener = new MustacheDataAdapter.OnRadioDataPickedListener() {
            @Override
            public void onRadioDataPicked(Set<Map.Entry<String, String>> selectDataSet) {
                runnable.run();
            }
        };
    }
}
