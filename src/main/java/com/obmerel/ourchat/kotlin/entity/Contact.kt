/*
 * The friends sit in userFriendList.list, and either level may be null.
 */
package com.obmerel.ourchat.kotlin.entity

/** The reply of "v1/usersFriend/getUserFriendList": the viewer's friends and how many they are. */
data class Contact(
    val code: Int,
    val message: String,
    val friendCount: Int,
    val userFriendList: UserFriendList?
) {
    data class UserFriendList(val list: List<ContactList>?)
}
