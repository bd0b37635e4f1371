/*
 * Open, Serializable banner model whose strings default to empty and whose type defaults to -1.
 */
package com.ralrofen.user.model

import java.io.Serializable

open class MeUpgradeBannerBean(
        var title: String = "",
        var content: String = "",
        var type: Int = -1,
        var bannerType: String = ""
) : Serializable
