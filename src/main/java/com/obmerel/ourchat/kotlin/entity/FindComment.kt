/*
 * posi is declared outside the constructor, so equals and copy ignore it.
 */
package com.obmerel.ourchat.kotlin.entity

/** The reply of "v1/post/addComment": the comment made; posi is the post's row, set on the device. */
data class FindComment(
    val code: Int,
    val message: String,
    val data: FindZone.Data.DataBean.PostComment?
) {
    var posi = 0
}
