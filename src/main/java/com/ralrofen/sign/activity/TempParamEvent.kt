package com.ralrofen.sign.activity

/**
 * A sign-up value (a SignUpKey form key and its value) posted by a register step to its host.
 */
class TempParamEvent(val key: String, val value: String)
