/*
 * Runs the loading screen from an integer state kept in a view model shared with the parent
 * fragment. State 0 starts the radar animation and fetches service configuration. It then searches
 * with a map chosen by a stored distance preference and sets state 1 when nothing is found after
 * widening, 2 on failure, or 3 or 4 depending on canSpark. Tapping the error layout resets the
 * state to 0, which restarts the whole chain. The search button opens a dialog that updates the
 * profile and posts an event.
 */
package fragment

import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.SparkEmptyDialog
import com.ralrofen.common.extend.load
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.event.UpdateBasicInfoSuccessEvent
import com.ralrofen.libs.BaseFragment
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.spark.R
import data.CardDataManger
import model.SparkViewModel
import net.SparkApiService
import widget.RadarView
import android.view.View

class LoadingFragment : BaseFragment() {

    private val rvLoading: RadarView by bind(R.id.rv_loading)

    private val ivHeader by bind<ImageView>(R.id.ivHeader)

    private val clEmpty by bind<ConstraintLayout>(R.id.clEmpty)

    private val errorLayout by bind<View>(R.id.errorLayout)

    private val btSearch by bind<Button>(R.id.btSearch)

    /**
     * Scoped to the parent fragment, so the state and card list set here are the parent's own
     * instance.
     */
    internal val sparkViewModel: SparkViewModel by viewModels({
        requireParentFragment()
    })

    override fun getLayoutResId(): Int {
        return R.layout.fragment_loading
    }

    override fun initView(root: View) {
        loadAvatar()
        // 0: loading, 1: empty, 2: error
        sparkViewModel.stateLiveData.observe(viewLifecycleOwner) {
            // States 3 and 4 have no branch, so the views stay as they are; only state 0 hides the
            // empty and error layouts again.
            when (it) {
                0 -> {
                    clEmpty.gone()
                    errorLayout.gone()
                    requestServiceConfig()
                }
                1 -> {
                    clEmpty.visible()
                }
                2 -> {
                    errorLayout.visible()
                    errorLayout.click {
                        // Setting 0 re-enters the first branch above, which repeats the
                        // configuration request and search.
                        sparkViewModel.setState(0)
                    }
                }
            }
        }
        btSearch.click {
            SparkEmptyDialog(requireContext()) {
                // On success the stored user is replaced before the event is posted, so listeners
                // read the updated profile.
                ApiService.api.updateProfile(it)
                    .compose(RxUtil.ioMain())
                    .compose(withLoading())
                    .subscribe(HttpResultSubscriber<UserEntity>(this, {
                        UserManager.getInstance().user = it
                        EventBusHelper.post(UpdateBasicInfoSuccessEvent())
                    }, {
                        ToastUtils.textToast(it.message)
                    }))
            }.show()
        }
    }

    private fun loadAvatar() {
        val user = UserManager.getInstance().user
        // A null user also takes this branch, passing a null avatar. Otherwise the first photo and
        // its crop info are used, and the !! holds because non-empty photos imply a non-null user.
        if (user?.photos.isNullOrEmpty()) {
            ivHeader.load(
                user?.avatar,
                "option_circle",
                false,
                placeholder = com.ralrofen.common.R.drawable.svg_man_circle,
                errorHolder = com.ralrofen.common.R.drawable.svg_man_circle,
                centerCrop = true
            )
        } else {
            ivHeader.load(
                user!!.photos[0].url,
                "option_circle",
                false,
                placeholder = com.ralrofen.common.R.drawable.svg_man_circle,
                errorHolder = com.ralrofen.common.R.drawable.svg_man_circle,
                centerCrop = true,
                cropInfoEntity = user.photos[0].cropInfo
            )
        }
    }

    private fun requestServiceConfig() {
        rvLoading.visible()
        rvLoading.startAnim()
        ServiceConfigManager.getInstance().requestConfig(this, {
            val user = UserManager.getInstance().user
            val distance = user?.matchDistance
            // A null or 0 distance leaves the previous preference in place. Above 2 is stored as
            // 1, and other values are stored unchanged; for example, 5 stores 1 and 2 stores 2.
            if (distance != null && distance != 0) {
                if (distance > 2) SharedPreferenceUtil.put(
                    "key_distance_spark_empty",
                    1
                ) else SharedPreferenceUtil.put(
                    "key_distance_spark_empty",
                    distance
                )
            }
            // Unset defaults to 1, and only 2 selects the anywhere map; 1 and any other value both
            // use getSearchMap.
            when ((SharedPreferenceUtil.get("key_distance_spark_empty", 1) as Number).toInt()) {
                1 -> requestDataList(CardDataManger.getInstance().getSearchMap())
                2 -> requestDataList(CardDataManger.getInstance().getAnywhereSearchMap())
                else -> requestDataList(CardDataManger.getInstance().getSearchMap())
            }
        }, {
            // Configuration failure stops the radar and shows the error layout through state 2.
            rvLoading.stopAnim()
            rvLoading.gone()
            sparkViewModel.setState(2)
        })
    }

    private fun requestDataList(searchMap: MutableMap<String, Any>) {
        // A boolean resource picks which search endpoint is called with the same map.
        val request = if (boolean(com.ralrofen.common.R.bool.search_use_new_api)) {
            SparkApiService.api.newSearch(searchMap)
        } else {
            SparkApiService.api.search(searchMap)
        }

        request.compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<List<ListUserEntity>>(this, {
                // The list is published before the empty check, so each empty retry also publishes
                // an empty list.
                sparkViewModel.cardList.value = it as MutableList<ListUserEntity>
                if (it.isEmpty()) {
                    // widen the search by dropping location filters one at a time
                    if (searchMap.containsKey("city")) {
                        // The same map is mutated and resent, removing at most one key per empty
                        // result in the order city, find[city], find[state]. A map holding city
                        // and find[state] makes two retries before state 1.
                        searchMap.remove("city")
                        requestDataList(searchMap)
                    } else if (searchMap.containsKey("find[city]")) {
                        searchMap.remove("find[city]")
                        requestDataList(searchMap)
                    } else if (searchMap.containsKey("find[state]")) {
                        searchMap.remove("find[state]")
                        requestDataList(searchMap)
                    } else {
                        sparkViewModel.setState(1)
                    }
                } else {
                    // A non-empty result moves past loading, with canSpark choosing state 3 or 4.
                    sparkViewModel.setState(if (ServiceConfigManager.getInstance().canSpark()) 3 else 4)
                }
            }, {
                sparkViewModel.setState(2)
                rvLoading.stopAnim()
                rvLoading.gone()
            }, {
            }))
    }

    override fun onResume() {
        super.onResume()
        // The animation restarts on resume only if the radar still reports it is moving.
        if (rvLoading.isMoving) {
            rvLoading.startAnim()
        }
    }
}
