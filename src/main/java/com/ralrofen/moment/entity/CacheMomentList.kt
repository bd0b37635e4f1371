/*
 * Wraps a mutable list of cached moments that starts out empty.
 */
package com.ralrofen.moment.entity

class CacheMomentList {
    var list: MutableList<CacheMoment> = mutableListOf()
}
