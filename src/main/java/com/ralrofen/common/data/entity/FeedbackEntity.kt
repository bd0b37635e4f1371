/*
 * Pairs a feedback id with a boolean ret flag, both non-null.
 */
package com.ralrofen.common.data.entity

data class FeedbackEntity(
    val feedbackId: String,
    val ret: Boolean
)
