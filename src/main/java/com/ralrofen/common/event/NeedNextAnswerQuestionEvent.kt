/*
 * Carries a skip flag, false by default, and a nullable QuestionEntity that callers must always
 * pass explicitly.
 */
package com.ralrofen.common.event

import com.ralrofen.common.data.entity.QuestionEntity

data class NeedNextAnswerQuestionEvent(
        var isSkip: Boolean = false,
        var questionEntity: QuestionEntity?
)
