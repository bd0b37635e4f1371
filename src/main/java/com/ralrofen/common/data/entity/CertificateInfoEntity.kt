/*
 * Wraps a single CertificateAttach value in an immutable data holder.
 */
package com.ralrofen.common.data.entity

data class CertificateInfoEntity(
    val attach: CertificateAttach
)
