package com.norrovel.dating.basic.settings.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.HttpWinkResBean;
import com.norrovel.dating.lib.cache.WinkPreferences;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

/**
 * The wink sent without asking: "ask every time" (nothing remembered) or one of the wink
 * messages, as the wink dialog's "remember" box stores it.
 */
@BindLayoutById(layoutId = "activity_wink_settings")
public class WinkSettingsActivity extends ToolbarActivity {
    @BindViewById
    private RadioGroup rgWinkSettings;
    @BindViewById
    private RadioButton rbWinkAskEveryTime;

    @Override
    protected void initTopBar() {
        mToolbar.setTitle("");
        setCenterTitle(R.string.label_wink_settings_basic_settings);
    }

    @Override
    protected void initUI() {
        HttpWinkResBean.WinkResBean cached = WinkPreferences.getCacheWinkType(this);
        rbWinkAskEveryTime.setChecked(cached == null);
        if (App.getInstance().winkMessageList != null) {
            for (HttpWinkResBean.WinkResBean wink : App.getInstance().winkMessageList) {
                RadioButton button = new RadioButton(this);
                button.setText(wink.wink_text);
                button.setTag(wink);
                rgWinkSettings.addView(button);
                button.setChecked(cached != null && wink.wink_type.equals(cached.getWink_type()));
            }
        }
        rgWinkSettings.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Object wink = group.findViewById(checkedId).getTag();
                if (wink instanceof HttpWinkResBean.WinkResBean) {
                    WinkPreferences.putCacheWinkType(mContext, (HttpWinkResBean.WinkResBean) wink);
                } else {
                    WinkPreferences.clear(mContext);
                }
            }
        });
    }
}
