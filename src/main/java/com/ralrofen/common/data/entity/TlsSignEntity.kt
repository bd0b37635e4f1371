/*
 * Wraps one tlsSig string; the explicit equals and hashCode compare only that string, which gives
 * the same results the data class would generate.
 */
package com.ralrofen.common.data.entity

data class TlsSignEntity(
        var tlsSig: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TlsSignEntity) return false
        if (tlsSig != other.tlsSig) return false
        return true
    }

    override fun hashCode(): Int {
        return tlsSig.hashCode()
    }
}
