@file:JvmName("MessageBaseItemProviderKt")

package com.ralrofen.message.adapter.provider

/**
 * Longest side in pixels for chat images. It is also the default square size when a side is 300 or
 * less.
 */
const val MESSAGE_IMAGE_DEFAULT_MAX_PIX = 600;

/** Longest side in dp for chat images: 600 px on a 3x screen, about half the width of a 411 dp phone. */
const val MESSAGE_IMAGE_MAX_DP = 200
