/*
 * Builds five icebreaker prompts, one picked at random from each of five categories, and caches
 * them in a single shared instance. Local category lists come from string array resources that are
 * parsed into key/value entities. getIceBreakingWording fetches the categories from the server
 * instead and, on success, overwrites the same cache. getRandomIcebreakerContents reads that cache
 * and rebuilds it from resources only when it is empty or a reshuffle is asked for, so a
 * successful server fetch decides what later callers get until then.
 */
package com.ralrofen.common.manager

import androidx.lifecycle.LifecycleOwner
import com.ralrofen.common.R
import com.ralrofen.common.data.entity.IcebreakerEntity
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.libs.extend.stringArray
import java.util.ArrayList
import java.util.Random

class IcebreakerDataManager private constructor() {


    /**
     * Returns the cached list object itself, not a copy, so every caller shares the instance that
     * the next call may prune. A null needRandom behaves like false.
     */
    fun getRandomIcebreakerContents(needRandom: Boolean? = false): List<IcebreakerEntity> {
        // Entries without text are dropped before the cached list is reused
        randomWordingContents.removeIf { it.value.isEmpty() }
        // A rebuild happens when pruning left the cache empty or the caller asks for new picks;
        // otherwise the earlier picks, minus any that were dropped, are returned.
        if (randomWordingContents.isEmpty() || needRandom == true) {
            val list = ArrayList<IcebreakerEntity>()
            list.add(getRandomContent(getPersonalFact()))
            list.add(getRandomContent(getRelationship()))
            list.add(getRandomContent(getControversial()))
            list.add(getRandomContent(getHypothetical()))
            list.add(getRandomContent(getExperience()))
            randomWordingContents = list
        }
        return randomWordingContents
    }

    /**
     * Both the resource path and the network callback replace this list as a whole and never
     * append to it. It starts empty, so the first read builds it from resources.
     */
    private var randomWordingContents: MutableList<IcebreakerEntity> = ArrayList()


    /**
     * Picks uniformly with nextInt(size): for a list of 4 the index is 0 to 3. A null or empty
     * category still yields a default entity, so the result keeps one slot per category.
     */
    private fun getRandomContent(beans: List<IcebreakerEntity>?): IcebreakerEntity {
        return if (beans.isNullOrEmpty()) IcebreakerEntity() else beans[(Random().nextInt(beans.size))]
    }

    // Each resource entry has the form "<key>-><value>"
    private fun getPersonalFact(): List<IcebreakerEntity> {
        val split = listOf(*stringArray(R.array.PersonalFact))
        val dataList: MutableList<IcebreakerEntity> = ArrayList()
        split.forEach {
            // Only the first two pieces are used: "a->b->c" gives key "a" and value "b", and a
            // line with no "->" is skipped. The other four category readers parse their arrays the
            // same way.
            val strings = it.split(Regex("->"))
            if (strings.size >= 2) dataList.add(IcebreakerEntity(strings[0], strings[1]))
        }
        return dataList
    }

    private fun getRelationship(): List<IcebreakerEntity> {
        val split = listOf(*stringArray(R.array.Relationship))
        val dataList: MutableList<IcebreakerEntity> = ArrayList()
        split.forEach {
            val strings = it.split(Regex("->"))
            if (strings.size >= 2) dataList.add(IcebreakerEntity(strings[0], strings[1]))
        }
        return dataList
    }

    private fun getControversial(): List<IcebreakerEntity> {
        val split = listOf(*stringArray(R.array.Controversial))
        val dataList: MutableList<IcebreakerEntity> = ArrayList()
        split.forEach {
            val strings = it.split(Regex("->"))
            if (strings.size >= 2) dataList.add(IcebreakerEntity(strings[0], strings[1]))
        }
        return dataList
    }

    private fun getHypothetical(): List<IcebreakerEntity> {
        val split = listOf(*stringArray(R.array.Hypothetical))
        val dataList: MutableList<IcebreakerEntity> = ArrayList()
        split.forEach {
            val strings = it.split(Regex("->"))
            if (strings.size >= 2) dataList.add(IcebreakerEntity(strings[0], strings[1]))
        }
        return dataList
    }

    private fun getExperience(): List<IcebreakerEntity> {
        val split = listOf(*stringArray(R.array.Experience))
        val dataList: MutableList<IcebreakerEntity> = ArrayList()
        split.forEach {
            val strings = it.split(Regex("->"))
            if (strings.size >= 2) dataList.add(IcebreakerEntity(strings[0], strings[1]))
        }
        return dataList
    }

    /**
     * Errors and completion go to empty callbacks, so a failed request leaves the cache as it was.
     */
    fun getIceBreakingWording(owner: LifecycleOwner) {
        ApiService.api
            .getIceBreakingWording()
            .compose(RxUtil.ioMain())
            .subscribe(
                HttpResultSubscriber(
                    owner,
                    {
                        // Picks from the server's category lists in the same fixed order as the
                        // resource path and replaces whatever the cache held.
                        val list = ArrayList<IcebreakerEntity>()
                        list.add(getRandomContent(it.personalFact))
                        list.add(getRandomContent(it.relationship))
                        list.add(getRandomContent(it.controversial))
                        list.add(getRandomContent(it.hypothetical))
                        list.add(getRandomContent(it.experience))
                        randomWordingContents = list
                    },
                    {},
                    {}
                )
            )
    }

    companion object {
        /**
         * Created eagerly when the companion is initialised, unlike the lazy instances of the
         * other managers here.
         */
        val instance: IcebreakerDataManager = IcebreakerDataManager()
        /** The same instance, for callers that use the Java-style accessor. */
        @JvmName("instanceOf")
        fun getInstance() = instance
    }

}
