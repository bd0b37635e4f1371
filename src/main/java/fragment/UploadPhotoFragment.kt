/*
 * Shows one button that opens the photo management route with jump_to_add set to true and logs an
 * analytics event on each tap; SparkFragment shows it for state -1, when the user has no photos.
 */
package fragment

import android.view.View
import android.widget.Button
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.spark.R

class UploadPhotoFragment : BaseFragment() {

    private val uploadButton by bind<Button>(R.id.upload_photo_bottom)

    override fun getLayoutResId(): Int = R.layout.item_card_upload_photo

    override fun initView(root: View) {
        uploadButton.click {
            go("/user/managePhoto") {
                withBoolean("jump_to_add", true)
            }
            AnalysisHelper.logEvent("Discover_Spark_Upload_Photo")
        }
    }
}
