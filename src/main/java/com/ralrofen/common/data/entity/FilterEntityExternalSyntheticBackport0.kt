/*
 * Declares an empty public class with no members.
 */
package com.ralrofen.common.data.entity

public class FilterEntityExternalSyntheticBackport0 {
}
