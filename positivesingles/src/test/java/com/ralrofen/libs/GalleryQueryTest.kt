/*
 * Checks that getCondFromType appends one argument per placeholder it writes, after any already in
 * the list, so the album name the caller put first stays at index 0.
 */
package com.ralrofen.libs

import com.ralrofen.libs.gallery.GalleryToolsQ
import org.junit.Assert.assertEquals
import org.junit.Test

class GalleryQueryTest {

    @Test
    fun albumNameStaysFirstAndEveryPlaceholderHasItsArgument() {
        val args = arrayListOf("Camera")
        // Durations go in as seconds and come back in milliseconds: 10 and 30 become "10000" and
        // "30000".
        val cond = GalleryToolsQ.getCondFromType(arrayListOf(1, 2), args, minDurationSeconds = 10, maxDurationSeconds = 30)
        val selection = "bucket_display_name = ? $cond"

        assertEquals(selection.count { it == '?' }, args.size)
        // album, image type + min/max width and height, video type + duration range in ms
        assertEquals(listOf("Camera", "1", "600", "10000", "800", "10000", "3", "10000", "30000"), args)
        assertEquals(true, cond.startsWith("AND ( ( ") && cond.contains(" OR "))
    }

    @Test
    fun videoOnlyQueryHasNoImageClause() {
        val args = arrayListOf<String>()
        val cond = GalleryToolsQ.getCondFromType(arrayListOf(2), args, 5, 60)

        assertEquals(listOf("3", "5000", "60000"), args)
        assertEquals(false, cond.contains("width"))
    }
}
