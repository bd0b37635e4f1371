/*
 * Holds the bottom edge of a drawn group title for tap hit-testing.
 */
package com.ralrofen.common.stickeydecoration

data class StickyClickInfo(var bottom: Int)
