/*
 * Holds the signed-in user's page. data and privacyConfig may both be null, so a reader checks
 * each one before copying its values.
 */
package com.obmerel.ourchat.kotlin.entity

/**
 * The reply of "v1/users/getUserHomePageInfo" for the signed-in user: the profile, and the privacy
 * and notification settings (1 on, 0 off) that the Me tab copies into local values.
 */
data class UserInfo(
    val code: Int,
    val message: String,
    val data: DataX?,
    val privacyConfig: PrivacyConfig?
) {
    data class PrivacyConfig(
        val fromCard: Int,
        val fromCellphone: Int,
        val fromId: Int,
        val fromQrcode: Int,
        val needVerify: Int,
        val openNotice: Int,
        val showNoticeInfo: Int,
        val openVoice: Int,
        val openShock: Int,
        val showCellphone: Int
    )
}
