/*
 * Pairs a blog id string with an integer option id, both fixed at construction.
 */
package com.ralrofen.common.event

class BlogPollEvent(val blogId: String, val optionId: Int)
