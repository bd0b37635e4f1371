/*
 * No fields; a receiver learns nothing from it except its type.
 */
package com.ralrofen.common.event

class UpdateFirstDateIdeaEvent
