/*
 * Holds the route path for the forced certification screen as a constant.
 */
package com.ralrofen.common.router

object Certification {
    object Forced {
        const val PATH = "/forced/certification"
    }
}
