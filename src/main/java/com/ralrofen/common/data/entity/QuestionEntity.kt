/*
 * Serializable question record with its id, order, answered count, an answerId and a mutable list
 * of AnswerEntity items, empty by default.
 */
package com.ralrofen.common.data.entity

import java.io.Serializable

data class QuestionEntity(
    var question: String = "",
    var questionId: String = "",
    var questionOrder:Int = 0,
    var answeredCount: Int = 0,
    var answerId: String = "",
    var answers: MutableList<AnswerEntity> = mutableListOf()
):Serializable
