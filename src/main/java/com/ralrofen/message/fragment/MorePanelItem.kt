/*
 * Holds one panel entry: a drawable resource id and its type string.
 */
package com.ralrofen.message.fragment

import androidx.annotation.DrawableRes

data class MorePanelItem(
    @DrawableRes
    val iconRes: Int,
    val type: String
)
