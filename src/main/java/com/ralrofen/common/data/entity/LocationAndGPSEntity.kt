package com.ralrofen.common.data.entity

/** A place picked on the map or read from the device, with its coordinates. */
class LocationAndGPSEntity(
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    curAddress: String = "",
) : LocationEntity(curAddress = curAddress)
