/*
 * Empty class with no fields and no constructor arguments to supply.
 */
package com.ralrofen.common.event

class ClickDiscoverLocationPermissionEvent
