/*
 * Data class with one read-only caption string, unlike AddCaptionEvent's mutable field.
 */
package com.ralrofen.common.event

data class LuxyCaptionEvent(
  val captionStr: String
)
