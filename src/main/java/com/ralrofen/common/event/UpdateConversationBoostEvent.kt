/*
 * Empty class: instances hold nothing, and each is distinct from the others.
 */
package com.ralrofen.common.event

class UpdateConversationBoostEvent
