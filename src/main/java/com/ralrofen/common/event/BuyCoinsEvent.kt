/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.ralrofen.common.event

class BuyCoinsEvent
