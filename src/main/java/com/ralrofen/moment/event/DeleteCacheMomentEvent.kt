/*
 * Event that carries one cached moment; its equality follows CacheMoment's reduced set of fields.
 */
package com.ralrofen.moment.event

import com.ralrofen.moment.entity.CacheMoment

data class DeleteCacheMomentEvent(
    val cacheMoment: CacheMoment
)
