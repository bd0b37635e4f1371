/*
 * Carries one QuestionEntity; it is a plain class, so equality is by identity.
 */
package com.ralrofen.common.event

import com.ralrofen.common.data.entity.QuestionEntity

class UpdateAnswerEvent(val question: QuestionEntity)
