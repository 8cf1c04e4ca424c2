/*
 * Profile value where idChanged, sign, qrcode and command are reassignable, so equals and hashCode
 * change after mutation.
 */
package com.obmerel.ourchat.kotlin.entity

data class DataX(
    val avatar: String,
    val gender: Int,
    val id: String,
    var idChanged: Int,
    val location: String,
    val nickname: String,
    var sign: String,
    val userId: Int,
    var qrcode:String,
    var command:String

)
