package com.ralrofen.common.data.entity

import java.io.Serializable

/** The attachment part of the income-certificate reply; nothing in the app reads its fields. */
class CertificateAttach : Serializable
