/*
 * Turns a reaction list into JSON text and back through JsonUtil, using a TypeToken so the generic
 * element type is kept.
 */
package com.ralrofen.message.entity

import com.google.gson.reflect.TypeToken
import com.ralrofen.libs.utils.json.JsonUtil

class ChatReactionInfoConverter {

    fun objectToString(list: List<ReactionInfo>): String = JsonUtil.toJson(list)

    fun stringToObject(json: String): List<ReactionInfo> =
        JsonUtil.fromJson(json, object : TypeToken<List<ReactionInfo>>() {}.type)
}
