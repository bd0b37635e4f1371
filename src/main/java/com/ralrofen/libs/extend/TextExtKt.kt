package com.ralrofen.libs.extend

import java.text.DecimalFormat

private val pluralGenders = mapOf("Man" to "Men", "Woman" to "Women")

/** "Man" and "Woman" as whole words become "Men" and "Women", e.g. "Man, Woman" -> "Men, Women". */
fun String.genderToPlural(): String =
    pluralGenders.entries.fold(this) { text, (one, many) -> text.replace(Regex("\\b$one\\b"), many) }

@JvmName("genderToPluralOf")
fun genderToPlural(gender: String): String = gender.genderToPlural()

/** The reverse of genderToPlural: "Men" -> "Man", "Women" -> "Woman". */
fun String.genderToSingular(): String =
    pluralGenders.entries.fold(this) { text, (one, many) -> text.replace(Regex("\\b$many\\b"), one) }

/** Drops every whitespace character. */
fun removeSpace(text: String): String = text.replace(Regex("\\s"), "")

/** Non-breaking spaces (U+00A0, "&#160;") become plain spaces. */
fun String.replace160Space(): String = replace('\u00A0', ' ')

/**
 * Runs of `blank` (with any whitespace between them) shrink to one, e.g. with "\n":
 * "a\n\n \nb" -> "a\nb".
 */
fun String.replaceBlankLeaveOne(blank: String): String =
    replace(Regex("(?:${Regex.escape(blank)}\\s*)+"), blank)

@JvmName("replaceBlankLeaveOneOf")
fun replaceBlankLeaveOne(text: String?, blank: String): String = (text ?: "").replaceBlankLeaveOne(blank)

/** Thousands grouped with commas: 1234567 -> "1,234,567". */
fun Int.numThousandthDivision(): String = DecimalFormat("#,###").format(this)
