/*
 * Loads pages of success stories from the API and publishes them through a LiveData held by one
 * lazily created instance. requestSuccessStory moves the page counter forward first when loading
 * more. On success it replaces the list contents, then passes the same list object to observers
 * and to the caller's callback.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ralrofen.common.data.entity.StoryEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber

class SuccessStoryManager {
    companion object {
        val instance: SuccessStoryManager by lazy {
            SuccessStoryManager()
        }

        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
    private var successStoryList: MutableList<StoryEntity> = arrayListOf()
    var successStoryListLiveData: MutableLiveData<MutableList<StoryEntity>> = MutableLiveData(successStoryList)

    /**
     * Starts at 1 and only grows, since nothing in this class lowers it.
     */
    private var page = 1

    fun requestSuccessStory(
        owner: LifecycleOwner? = null,
        isLoadMore: Boolean = false,
        successUnit: (MutableList<StoryEntity>) -> Unit = {}
    ) {
        if (isLoadMore) {
            // The page moves forward before the request, and the empty failure handler does not
            // move it back.
            page++
        }
        ApiService.api.getSuccessStoryList(page).compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber<List<StoryEntity>>(owner, {
                // Contents are replaced, not appended, so after a load-more the list holds only
                // the newest page, while the list object stays the same.
                successStoryList.clear()
                successStoryList.addAll(it)
                successStoryListLiveData.value = successStoryList
                successUnit.invoke(successStoryList)
            }, {}))
    }
}
