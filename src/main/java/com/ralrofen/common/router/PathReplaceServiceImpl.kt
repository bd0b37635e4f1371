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
     * Both overrides return their input, so ARouter uses paths and URIs unchanged.
     */
    override fun forString(path: String): String {
        return path
    }

    override fun forUri(uri: Uri): Uri {
        return uri
    }

}
