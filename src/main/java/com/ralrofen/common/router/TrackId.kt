/*
 * Holds the route path constant for the tracking screen.
 */
package com.ralrofen.common.router

object TrackId {

    object Track {
        const val PATH = "/track/trackApp"
    }

}
