/*
 * Holds one parsed page of posts. In each post the pictures, like fields and comments are vars, so
 * they can be changed in place after parsing.
 */
package com.obmerel.ourchat.kotlin.entity

/** The reply of "v1/post/getPostList": one page of posts, newest first, and the number of pages. */
data class FindZone(
    val code: Int,
    val message: String,
    val data: Data?
) {
    data class Data(
        val list: List<DataBean>,
        val totalPage: Int
    ) {
        /**
         * One post. contentType 2 is an essay card (essayId), any other a text with pictures;
         * isLike 1 when the signed-in user likes it; likeNames and likeUserIds list the likers,
         * comma-separated, in the same order. itemType is the row it shows as (1 a year header).
         */
        data class DataBean(
            var attaches: List<Attache>?,
            val avatar: String,
            val content: String?,
            val createdAt: Int,
            val essayId: Int,
            var likeNames: String?,
            var likeUserIds: String?,
            val nickname: String,
            var postComments: MutableList<PostComment>?,
            val postId: Int,
            val userId: Int,
            val contentType: Int,
            val rangeType: Int,
            var isLike: Int
        ) {
            /**
             * Declared in the body, so it stays out of equals, hashCode and copy, and it is 0 for
             * every parsed post.
             */
            var itemType = 0

            /** A picture of the post; width and height in dp. */
            data class Attache(
                val attachPath: String,
                val height: Int,
                val width: Int
            )

            /**
             * Only the comment's text and its author's nickname are kept.
             */
            data class PostComment(
                val content: String,
                val nickname: String
            )
        }
    }
}
