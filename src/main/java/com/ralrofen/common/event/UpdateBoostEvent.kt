/*
 * Carries no data; any instance stands only for its type.
 */
package com.ralrofen.common.event

class UpdateBoostEvent
