package com.ralrofen.common.router

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.service.PathReplaceService

@Route(path = "/common/pathReplace")
class PathReplaceServiceImpl : PathReplaceService {
    override fun init(context: Context) {

    }

    /**
     * Paths are used unchanged, except the suspended-account path, which is the settings' appeal
     * screen under its other name. URIs are used unchanged.
     */
    override fun forString(path: String): String {
        return if (path == "/account/suspended") CompSetting.SuspendFeedback.PATH else path
    }

    override fun forUri(uri: Uri): Uri {
        return uri
    }

}
