package com.ralrofen.message.db

/**
 * This is the text "-1", so it only matches string values, not the number -1.
 */
const val DEFAULT_VALUE = "-1"
