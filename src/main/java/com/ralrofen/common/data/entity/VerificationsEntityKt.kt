/*
 * Integer codes for VerificationsEntity.status and VerificationsEntity.type, each running from 0
 * to 4.
 */
@file:JvmName("VerificationsEntityKt")

package com.ralrofen.common.data.entity

const val VERIFY_STATUS_NOT_VERIFY = 0
const val VERIFY_STATUS_VERIFIED = 1
const val VERIFY_STATUS_PENDING = 2
const val VERIFY_STATUS_REJECT = 3
/**
 * Status 4 is not covered by the status comment in VerificationsEntity.
 */
const val VERIFY_STATUS_PENDING_CAN_UPLOAD = 4

const val VERIFY_TYPE_PHOTO = 0
const val VERIFY_TYPE_EMAIL = 1
const val VERIFY_TYPE_INCOME = 2
const val VERIFY_TYPE_MILLIONAIRE = 3
const val VERIFY_TYPE_PHONE = 4
