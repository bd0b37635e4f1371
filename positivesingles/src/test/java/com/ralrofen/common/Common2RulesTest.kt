package com.ralrofen.common

import android.text.SpannedString
import org.robolectric.RuntimeEnvironment
import com.ralrofen.common.badgeview.QBadgeView
import com.ralrofen.common.data.config.TypeEntity
import com.ralrofen.common.data.config.TypeEntityList
import com.ralrofen.common.dialog.BottomSelectedDialog
import com.ralrofen.common.extend.EmojiInputFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Common2RulesTest {

    private fun filter(text: String) = EmojiInputFilter().filter(text, 0, text.length, SpannedString(""), 0, 0)

    @Test
    fun emojiFilterDropsEmojiAndKeepsPlainText() {
        assertNull(filter("Hello, Anna!"))
        assertEquals("Hi there", filter("Hi \uD83D\uDE00there").toString())
        assertEquals("ok", filter("ok\u2764").toString())
    }

    @Test
    fun badgeShowsNothingForZeroDotForNegativeAndCapsAt99() {
        assertNull(QBadgeView.badgeText(0))
        assertEquals("", QBadgeView.badgeText(-1))
        assertEquals("7", QBadgeView.badgeText(7))
        assertEquals("99+", QBadgeView.badgeText(100))
    }

    private val genders = TypeEntityList(true, mutableListOf(TypeEntity(1, "Man"), TypeEntity(2, "Woman"), TypeEntity(4, "Other")))

    @Test
    fun multiSelectTogglesUpToTheLimitAndReportsTheKeySum() {
        var reported = -1
        val dialog = BottomSelectedDialog(RuntimeEnvironment.getApplication(), genders, 1, false, 2,
            itemClickCallback = { reported = it }, multiSelect = true)
        assertFalse(dialog.onItemTap(2))
        assertFalse(dialog.onItemTap(4))
        assertEquals(listOf(1, 2), dialog.selectedKeys())
        dialog.onItemTap(1)
        assertEquals(listOf(2), dialog.selectedKeys())
        assertEquals(-1, reported)
    }

    @Test
    fun singleSelectReportsTheKeyOrNoAnswerWhenTheCurrentChoiceIsTappedAgain() {
        var reported = -1
        val dialog = BottomSelectedDialog(RuntimeEnvironment.getApplication(), genders, 2, true, 1, itemClickCallback = { reported = it })
        assertTrue(dialog.onItemTap(2))
        assertEquals(0, reported)
        assertTrue(dialog.onItemTap(4))
        assertEquals(4, reported)
    }
}
