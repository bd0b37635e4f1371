package com.ralrofen.common.data.config

/** Several chosen option texts as one: "a, b, c". */
fun List<String>.getMultiData(): String = joinToString()

@JvmName("multiDataOf")
fun getMultiData(dataList: List<String>): String = dataList.getMultiData()
