/*
 * A type with no fields; an instance carries nothing beyond its type.
 */
package com.ralrofen.common.event

class UpdateBasicInfoSuccessEvent
