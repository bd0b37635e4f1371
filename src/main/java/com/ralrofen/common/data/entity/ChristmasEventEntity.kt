/*
 * Holds a mutable event id together with a boolean status flag.
 */
package com.ralrofen.common.data.entity

data class ChristmasEventEntity(
    var eventId: String,

    var status: Boolean
)
