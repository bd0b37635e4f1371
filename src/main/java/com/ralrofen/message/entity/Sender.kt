/*
 * Pairs a sender's location and profile into one Serializable value.
 */
package com.ralrofen.message.entity

import com.ralrofen.message.db.Location
import java.io.Serializable

data class Sender(var location: Location = Location(), var profile: Profile = Profile()) : Serializable {
    companion object {
        /**
         * Pins the serialization version id.
         */
        private const val serialVersionUID: Long = 3003468030927589562L
    }
}
