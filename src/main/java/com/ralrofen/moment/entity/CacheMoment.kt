/*
 * Holds a cached post with a local id, text, picture paths, tags, progress and state, and can
 * check whether the post is still usable. Equality and hashing use only localId, content and
 * photoPath, so two instances that differ only in tags, progress or state are equal.
 */
package com.ralrofen.moment.entity

import android.os.Build
import com.ralrofen.common.data.entity.TagEntity
import java.io.File
import java.io.Serializable

data class CacheMoment(
    var localId: Long = 0,
    var content: String = "",
    var photoPath: MutableList<String> = arrayListOf(),
    var momentTags: MutableList<TagEntity>,
    var progress: Int = 0,
    var state: Int = 0
) : Serializable {

    fun isEnable(): Boolean {
        // A post with no pictures, no text and no tags is never usable.
        if (photoPath.isEmpty() && content.isEmpty() && momentTags.isEmpty()) {
            return false
        }
        // Android Q 以前，检查本地文件是否存在
        if (photoPath.isNotEmpty()) {
            // From Android Q on, the file check is skipped; below Q, a single missing path makes
            // the whole post unusable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                photoPath.forEach {
                    if (!File(it).exists()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CacheMoment

        if (localId != other.localId) return false
        if (content != other.content) return false
        if (photoPath != other.photoPath) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, using the usual 31 multiplier.
        var result = localId.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + photoPath.hashCode()
        return result
    }
}
