/*
 * Carries a single count; equal counts make equal data-class instances.
 */
package com.ralrofen.common.event

data class UpdateProfileMomentsEvent(val count: Int)
