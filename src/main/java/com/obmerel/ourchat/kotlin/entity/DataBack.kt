/*
 * Wraps one immutable string under the property name data.
 */
package com.obmerel.ourchat.kotlin.entity

data class DataBack(
 val data: String
)
