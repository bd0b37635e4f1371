/*
 * Shows one child fragment in flRoot and swaps it each time the view model's integer state
 * changes. The first state comes from the current user's photos, a once-a-day reminder check and
 * whether location is available. Service config updates move cards (3) to waiting (4) and back to
 * loading (0), and EventBus events for photos, profile edits, payment and the location prompt
 * reset the state. Events are registered in initView and unregistered in onDestroyView, so they
 * arrive only while the view exists.
 */
package fragment

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.event.ChangePrivatePhotoToPublicEvent
import com.ralrofen.common.event.ClickDiscoverLocationPermissionEvent
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.event.PhotoUploadSuccessEvent
import com.ralrofen.common.event.UpdateBasicInfoSuccessEvent
import com.ralrofen.common.manager.CustomLocationManager
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.manager.showedToday
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.go
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.spark.R
import data.CardDataManger
import model.SparkViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SparkFragment : BaseFragment() {

    private val flRoot by bind<FrameLayout>(R.id.flRoot)
    private val sparkViewModel by viewModels<SparkViewModel>()

    override fun getLayoutResId(): Int = R.layout.fragment_spark

    override fun initView(root: View) {
        EventBusHelper.register(this)
        // Maps the view-model state to the child fragment shown in flRoot
        val switchView: (Int) -> Unit = {
            childFragmentManager.beginTransaction().apply {
                // States 0, 1 and 2 all show the loading screen, and any value outside -1 to 5
                // commits an empty transaction, so the current child stays;
                // commitAllowingStateLoss lets the swap run even after state has been saved.
                when (it) {
                    -1 -> { replace(flRoot.id, UploadPhotoFragment()) }
                    0, 1, 2 -> { replace(flRoot.id, LoadingFragment()) }
                    3 -> { replace(flRoot.id, CardFragment()) }
                    4 -> { replace(flRoot.id, WaitingFragment()) }
                    // The router result is cast to BaseFragment, so this route must resolve to one
                    // or the cast throws.
                    5 -> { replace(flRoot.id, go("/discover/locationPermission") as BaseFragment) }
                    else -> { }
                }
            }.commitAllowingStateLoss()
        }
        sparkViewModel.stateLiveData.observe(viewLifecycleOwner) { switchView(it) }
        val user = UserManager.getInstance().user
        // The == true check makes a null user or a null photo list fall through, so only a known
        // empty list forces the upload screen (-1).
        if (user?.photos?.isEmpty() == true) {
            sparkViewModel.setState(-1)
        } else if (!showedToday(REMIND_KEY)) {
            // The host activity is cast to BaseActivity, so the cast throws if the activity is of
            // another type or null.
            val locationManager = CustomLocationManager(activity as BaseActivity)
            if (!locationManager.canLocation()) {
                sparkViewModel.setState(5)
            } else {
                sparkViewModel.setState(0)
            }
        } else {
            sparkViewModel.setState(0)
        }
        requestLikeMeData()
        ServiceConfigManager.getInstance().configLiveDate.observe(viewLifecycleOwner) {
            if (ServiceConfigManager.getInstance().canSpark()) {
                // Only waiting (4) is lifted to 0 when sparking is allowed, and only cards (3) are
                // pushed to 4 when it is not. Example: config arrives with canSpark false while
                // cards show, so the waiting screen appears; upload, loading and permission
                // screens are left alone.
                if (sparkViewModel.getState() == 4) {
                    sparkViewModel.setState(0)
                }
            }
            if (!ServiceConfigManager.getInstance().canSpark()) {
                if (sparkViewModel.getState() == 3) {
                    sparkViewModel.setState(4)
                }
            }
        }
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }


    private fun requestLikeMeData() {
        ApiService.api
            .getLikeMeUsers(1, 5)
            .compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(this, {
                // Clearing before addAll replaces the shared list, so entries from an earlier
                // request never mix with new ones.
                CardDataManger.getInstance().likedMeList.clear()
                CardDataManger.getInstance().likedMeList.addAll(it)
            }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickDiscoverLocationPermissionEvent(event: ClickDiscoverLocationPermissionEvent) {
        val user = UserManager.getInstance().user
        if (user?.photos?.isEmpty() == true) {
            sparkViewModel.setState(-1)
        } else {
            sparkViewModel.setState(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploadSuccessEvent(event: PhotoUploadSuccessEvent) {
        // Type 4 always returns to loading. Type 1 does so only when the user now has exactly one
        // photo, so an upload that brings the count to 3 leaves the state unchanged.
        if (event.photoType == 4) {
            sparkViewModel.setState(0)
        } else if (event.photoType == 1) {
            val user = UserManager.getInstance().user
            if (user!!.photos.size  == 1) {
                sparkViewModel.setState(0)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateBasicInfoSuccessEvent(event: UpdateBasicInfoSuccessEvent) {
        val user = UserManager.getInstance().user
        if (user?.photos?.isEmpty() == true) {
            sparkViewModel.setState(-1)
        } else {
            sparkViewModel.setState(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangePrivatePhotoToPublicEvent(event: ChangePrivatePhotoToPublicEvent) {
        val user = UserManager.getInstance().user
        // An empty list shows the upload screen, exactly one photo shows loading, and more photos
        // leave the state as it is.
        if (user?.photos?.isEmpty() == true) {
            sparkViewModel.setState(-1)
        } else {
            val user = UserManager.getInstance().user
            if (user?.photos?.size == 1) {
                sparkViewModel.setState(0)
            }
        }
    }

    /**
     * Any payment success sets state 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        val user = UserManager.getInstance().user
        if (user?.photos?.size == 1) {
            sparkViewModel.setState(0)
        } else {
            sparkViewModel.setState(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from other screens.
        AnalysisHelper.logEvent("Spark_Page_View")
    }

    companion object {
        /**
         * Key passed to showedToday to limit the location prompt to once a day.
         */
        private const val REMIND_KEY = "KEY_DISCOVER_LOCATION_PERMISSION_REMIND(user_id)"
    }
}
