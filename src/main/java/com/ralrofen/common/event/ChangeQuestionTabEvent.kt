/*
 * Has no fields; only the type itself distinguishes an instance.
 */
package com.ralrofen.common.event

class ChangeQuestionTabEvent
