package com.ralrofen.common.data.entity

/**
 * 州
 */
data class StateEntity(val stateId: String, val stateName: String)
