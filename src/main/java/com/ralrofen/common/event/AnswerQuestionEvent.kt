/*
 * Data class wrapping one mutable QuestionEntity, so equals and copy work on that entity.
 */
package com.ralrofen.common.event

import com.ralrofen.common.data.entity.QuestionEntity

data class AnswerQuestionEvent(
    var questionEntity: QuestionEntity
)
