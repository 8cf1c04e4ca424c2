/*
 * Holds one parsed user page: the profile in data, the newest post pictures in attaches, and
 * beShield. data, attaches and the profile's request list may each be null, so a reader checks
 * them before use.
 */
package com.obmerel.ourchat.kotlin.entity

/**
 * The reply of "v1/users/getUserHomePageInfo": a user's profile as the viewer sees it, whether the
 * user shields their posts from the viewer (beShield 1), and the pictures of their newest posts.
 */
data class FriendInfo(
    val code: Int,
    val message: String,
    val beShield: Int,
    val attaches: List<Attach>?,
    val data: Profile?
) {
    /**
     * Only the picture's path is kept from each attachment.
     */
    data class Attach(val attachPath: String)

    /** remarkName is the viewer's remark ("" if none); fromType how the viewer added the user. */
    data class Profile(
        val id: String,
        val nickname: String,
        val remarkName: String,
        val avatar: String,
        val gender: Int,
        val onlineAt: String,
        val location: String,
        val sign: String,
        val isFriend: Int,
        val fromType: Int,
        val channelName: String?,
        val isBlack: Int,
        val status: Int,
        val cellphone: String?,
        val zone: String,
        val friendRequestMsgViews: List<RequestMsg>?
    )

    /** One message of the friend request the page was opened for. */
    data class RequestMsg(val nickname: String, val content: String)
}
