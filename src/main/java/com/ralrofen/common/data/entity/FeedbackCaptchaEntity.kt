/*
 * Holds a mutable captcha string that defaults to a single space.
 */
package com.ralrofen.common.data.entity

data class FeedbackCaptchaEntity(var captcha: String = " ")
