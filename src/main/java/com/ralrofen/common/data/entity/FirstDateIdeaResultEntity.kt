/*
 * Open class holding a mutable integer ret that starts at zero.
 */
package com.ralrofen.common.data.entity

open class FirstDateIdeaResultEntity {
    var ret: Int = 0
}
