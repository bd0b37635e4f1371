/*
 * Holds a profile question's text and its answered count as a plain Serializable class.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

class ProfileQuestionEntity(
    var answeredCount: Int = 0,
    var question: String = ""
):Serializable
