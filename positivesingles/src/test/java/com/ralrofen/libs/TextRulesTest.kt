/*
 * Checks small text helpers: collapsing blank lines, turning genders plural only as whole words,
 * the yes/otherwise branch, and GsonIgnore keeping a field out of JsonUtil's output.
 */
package com.ralrofen.libs

import com.ralrofen.libs.extend.genderToPlural
import com.ralrofen.libs.extend.genderToSingular
import com.ralrofen.libs.extend.otherwise
import com.ralrofen.libs.extend.replaceBlankLeaveOne
import com.ralrofen.libs.extend.yes
import com.ralrofen.libs.utils.json.GsonIgnore
import com.ralrofen.libs.utils.json.JsonUtil
import org.junit.Assert.assertEquals
import org.junit.Test

class TextRulesTest {

    @Test
    fun blankRunsShrinkToOne() {
        // An empty line and a space-only line between separators collapse into a single separator.
        assertEquals("about\nme\nhere", "about\n\n \nme\nhere".replaceBlankLeaveOne("\n"))
    }

    @Test
    fun gendersTurnPluralAsWholeWordsOnly() {
        assertEquals("Men, Women", "Man, Woman".genderToPlural())
        assertEquals("Woman", "Women".genderToSingular())
        // "Man" inside "Manager" is not a whole word, so the text stays unchanged.
        assertEquals("Manager", "Manager".genderToPlural())
    }

    @Test
    fun yesOtherwisePicksTheBranch() {
        assertEquals("a", true.yes { "a" } otherwise { "b" })
        assertEquals("b", false.yes { "a" } otherwise { "b" })
    }

    class Entity(val name: String = "n", @GsonIgnore val local: String = "l")

    @Test
    fun gsonIgnoredFieldsStayOutOfJson() {
        assertEquals("{\"name\":\"n\"}", JsonUtil.toJson(Entity()))
    }
}
