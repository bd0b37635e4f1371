/*
 * Stateless marker class; all it conveys is its own type.
 */
package com.ralrofen.common.event

class UpdateProfileVideoEvent
