/*
 * Holds server-supplied option lists for profile and matching fields, which Gson reads from one
 * JSON object whose keys are set by the SerializedName annotations. Nearly every property is a
 * list of TypeEntity. The exceptions are perfectDataCategory, which holds
 * PerfectDataCategoryEntity items, and hashtagReplaceMap, a string-to-string map. Every property
 * is a var with an empty default, so an instance can be built with no arguments and its fields
 * filled or replaced after parsing.
 */
package com.ralrofen.common.data.config

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor that Gson
 * uses, and a key missing from the JSON leaves that property at its empty default. Most JSON keys
 * equal the property name, but match_gender maps to matchGender and on_offline maps to
 * chatRoomOnlineStatus. Renaming a property never changes its wire key; editing an annotation
 * does.
 */
data class ServerTypeConfig(
    @SerializedName("body")
    var body: List<TypeEntity> = emptyList(),
    @SerializedName("drink")
    var drink: List<TypeEntity> = emptyList(),
    @SerializedName("education")
    var education: List<TypeEntity> = emptyList(),
    @SerializedName("ethnicity")
    var ethnicity: List<TypeEntity> = emptyList(),
    @SerializedName("eyes")
    var eyes: List<TypeEntity> = emptyList(),
    @SerializedName("favoriteMusic")
    var favoriteMusic: List<TypeEntity> = emptyList(),
    @SerializedName("hair")
    var hair: List<TypeEntity> = emptyList(),
    @SerializedName("haveChildren")
    var haveChildren: List<TypeEntity> = emptyList(),
    @SerializedName("height")
    var height: List<TypeEntity> = emptyList(),
    @SerializedName("hobby")
    var hobby: List<TypeEntity> = emptyList(),
    @SerializedName("income")
    var income: List<TypeEntity> = emptyList(),
    @SerializedName("language")
    var language: List<TypeEntity> = emptyList(),
    @SerializedName("occupation")
    var occupation: List<TypeEntity> = emptyList(),
    @SerializedName("personality")
    var personality: List<TypeEntity> = emptyList(),
    @SerializedName("pet")
    var pet: List<TypeEntity> = emptyList(),
    @SerializedName("religion")
    var religion: List<TypeEntity> = emptyList(),
    @SerializedName("sign")
    var sign: List<TypeEntity> = emptyList(),
    @SerializedName("smoke")
    var smoke: List<TypeEntity> = emptyList(),
    @SerializedName("wantChildren")
    var wantChildren: List<TypeEntity> = emptyList(),
    @SerializedName("gender")
    var gender: List<TypeEntity> = emptyList(),
    @SerializedName("match_gender")
    var matchGender: List<TypeEntity> = emptyList(),
    @SerializedName("distance")
    var distance: List<TypeEntity> = emptyList(),
    @SerializedName("relationShip")
    var relationShip: List<TypeEntity> = emptyList(),
    @SerializedName("marital")
    var marital: List<TypeEntity> = emptyList(),
    @SerializedName("relation")
    var relation: List<TypeEntity> = emptyList(),
    @SerializedName("perfectDataCategory")
    var perfectDataCategory: List<PerfectDataCategoryEntity> = arrayListOf(),
    @SerializedName("disability")
    var disability: List<TypeEntity> = emptyList(),
    @SerializedName("netWorth")
    var netWorth: List<TypeEntity> = emptyList(),
    @SerializedName("positiveSince")
    var positiveSince: List<TypeEntity> = emptyList(),
    @SerializedName("on_offline")
    var chatRoomOnlineStatus: List<TypeEntity> = emptyList(),
    @SerializedName("hashtags")
    var hashtags: List<TypeEntity> = emptyList(),
    @SerializedName("hashtagReplaceMap")
    var hashtagReplaceMap: Map<String, String> = mapOf()
)
