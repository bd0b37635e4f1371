/*
 * Groups icebreaker entries into five non-null lists, one per category such as controversial or
 * hypothetical.
 */
package com.ralrofen.common.data.entity

data class IceBreakingWordingEntity(
    val controversial: List<IcebreakerEntity>,
    val experience: List<IcebreakerEntity>,
    val hypothetical: List<IcebreakerEntity>,
    val personalFact: List<IcebreakerEntity>,
    val relationship: List<IcebreakerEntity>,
)
