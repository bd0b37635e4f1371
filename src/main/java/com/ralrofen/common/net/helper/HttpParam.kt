package com.ralrofen.common.net.helper

object HttpParam {

    /** Form fields from pairs; a null value sends no field. */
    fun valueOf(vararg params: Pair<String, String?>): Map<String, String> =
        params.filter { it.second != null }.associate { it.first to it.second!! }
}
