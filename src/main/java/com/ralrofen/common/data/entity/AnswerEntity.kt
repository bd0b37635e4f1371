/*
 * One answer linked to its question by questionId, with an answerOrder position.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class AnswerEntity(

    var answer: String = "",
    var answerId: String = "",
    var answerOrder: Int = 0,
    var questionId: String = ""
) : Serializable {
}
