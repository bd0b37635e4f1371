/*
 * Rewrites display text under app boolean flags. deleteSugar and replaceSugarEmail substitute
 * fixed words and a support address, deleteEmoji strips emojiPattern matches, and getStringCount
 * counts a substring. Replacements ignore case and run one after another, each on the previous
 * result. A later entry therefore only sees text the earlier ones left.
 */
package com.ralrofen.common.util

import com.ralrofen.common.R
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.libs.extend.booleanResFromApp

object StringUtils {

    /**
     * Entries run in list order, so "sugar mamas" already becomes "womans" through the earlier
     * "sugar mama" entry.
     */
    val womanList = mutableListOf("sugar baby", "sugarbaby", "suger baby", "sugar babies", "sugar mommy", "sugar momma", "sugar mama", "sugar mummies", "sugar mommas", "sugar mamas", "sugarmummies", "sugarmommies", "sugarmamas")

    val manList = mutableListOf("sugar daddy", "sugardaddy", "suger daddy", "sugar daddies", "sugardaddies")

    val sdmList = mutableListOf("OBX", "oldbrand")

    const val emojiPattern = "(?:[\uD83C\uDF00-\uD83D\uDDFF]|[\uD83E\uDD00-\uD83E\uDDFF]|[\uD83D\uDE00-\uD83D\uDE4F]|[\uD83D\uDE80-\uD83D\uDEFF]|[\u2600-\u26FF]\uFE0F?|[\u2700-\u27BF]\uFE0F?|\u24C2\uFE0F?|[\uD83C\uDDE6-\uD83C\uDDFF]{1,2}|[\uD83C\uDD70\uD83C\uDD71\uD83C\uDD7E\uD83C\uDD7F\uD83C\uDD8E\uD83C\uDD91-\uD83C\uDD9A]\uFE0F?|[#*0-9]\uFE0F?\u20E3|[\u2194-\u2199\u21A9-\u21AA]\uFE0F?|[\u2B05-\u2B07\u2B1B\u2B1C\u2B50\u2B55]\uFE0F?|[\u2934\u2935]\uFE0F?|[\u3030\u303D]\uFE0F?|[\u3297\u3299]\uFE0F?|[\uD83C\uDE01\uD83C\uDE02\uD83C\uDE1A\uD83C\uDE2F\uD83C\uDE32-\uD83C\uDE3A\uD83C\uDE50\uD83C\uDE51]\uFE0F?|[\u203C\u2049]\uFE0F?|[\u25AA\u25AB\u25B6\u25C0\u25FB-\u25FE]\uFE0F?|[\u00A9\u00AE]\uFE0F?|[\u2122\u2139]\uFE0F?|\uD83C\uDC04\uFE0F?|\uD83C\uDCCF\uFE0F?|[\u231A\u231B\u2328\u23CF\u23E9-\u23F3\u23F8-\u23FA]\uFE0F?)"

    fun deleteSugar(s: String?): String {
        if (s.isNullOrEmpty()) return ""

        var content: String = s
        if (R.bool.app_need_pass_sugar_wording.booleanResFromApp()) {

            // The address is swapped before the sdmList pass, while it is still whole, because its
            // text contains an sdmList word.
            content = content.replace("support@oldbrand.example", "support@newbrand.example", true)
            for (it in sdmList) {
                content = content.replace(it, "MEET", true)
            }

            for (it in womanList) {
                content = content.replace(it, "woman", true)
            }

            for (it in manList) {
                content = content.replace(it, "man", true)
            }

            // The cached pairs run last, on text the fixed lists have already rewritten.
            for (map in ItemsCacheManager.getInstance().replaceWords.entries) {
                content = content.replace(map.key, map.value, true)
            }
        }

        return content
    }

    /**
     * Unlike deleteSugar, null stays null and only the address and sdmList swaps apply.
     */
    fun replaceSugarEmail(s: String?): String? {
        var content = s

        if (R.bool.app_need_pass_sugar_wording.booleanResFromApp()) {

            content = content?.replace("support@oldbrand.example", "support@newbrand.example", true)

            for (it in sdmList) {
                content = content?.replace(it, "MEET", true)
            }
        }

        return content
    }

    fun deleteEmoji(s: String?): String {
        if (s.isNullOrEmpty()) return ""

        var content = s
        if (R.bool.need_remove_emoji.booleanResFromApp()) {
            val emojiRegex = Regex(pattern = emojiPattern)
            content = emojiRegex.replace(content, "")
        }

        return content
    }

    /**
     * 计算某个字符串出现的次数
     */
    fun getStringCount(source: String, temp: String): Int {
        if (source.isEmpty() || temp.isEmpty()) return 0
        // Counts non-overlapping matches from the removed length, e.g. "aaaa" with "aa" leaves "",
        // so (4 - 0) / 2 = 2.
        return (source.length - source.replace(temp, "").length) / temp.length
    }

}
