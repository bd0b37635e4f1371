/*
 * Shows a diagnostic screen listing the app version name, package name, version code and API base
 * URL, plus email and user id when logged in. It also shows two tracking records saved earlier in
 * shared preferences.
 */
package com.ralrofen.common.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.R
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.Host
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.utils.AppUtil

@Route(path = "/track/trackApp")
class TrackIdRecordActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pm = BaseApplication.gContext.packageManager
        // Holds the Int versionCode of this app's own package; it stays 0 if the lookup throws, so
        // the screen still opens.
        var longVersionCode = 0
        try {
            longVersionCode = pm.getPackageInfo(BaseApplication.gContext.packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The nested apply blocks all append to this same builder, so the text is just the lines
        // in written order, each being a label, a value and a newline.
        val sb = StringBuilder()
            .append("VersionName:").apply {
                append(AppUtil.getVersionName())
                append("\n")
                append("PackageName:"). apply {
                    append(AppUtil.getPackageName())
                    append("\n")
                }
                append("longVersionCode:").apply {    append(longVersionCode.toString())
                    append("\n")
                }
            }
            .append("baseUrl:").apply {
                append(Host.API_URL)
                append("\n")
            }
        // A null email or id is appended as the text "null".
        if(UserManager.getInstance().isLogin()){
            sb.append("user_email:").apply {
                append(UserManager.getInstance().user?.email)
                append("\n")
            }.append("user_id:").apply {
                append(UserManager.getInstance().user?.userId)
                append("\n")
            }
        }
        setContentView(R.layout.activity_track_id_record)
        findViewById<TextView>(R.id.tvAppInfo).text = sb
        // An empty string is shown when nothing was saved under a key.
        findViewById<TextView>(R.id.tvAppSFlyerTrackRecord).text = SharedPreferenceUtil.get("onConversionDataSuccess_data", "")
        findViewById<TextView>(R.id.tvGoogleTrackRecord).text = SharedPreferenceUtil.get("InstallReferrerClient.InstallReferrerResponse.OK", "")
    }
}
