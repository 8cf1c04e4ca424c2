package com.obmerel.ourchat.kotlin.entity

/**
 * The reply of "v1/system/version": the newer release, or null data when the app is up to date.
 * isForceUpdate 1 means the update can't be put off.
 */
data class Version(
    val code: Int,
    val message: String,
    val data: Release?
) {
    /**
     * The fields hold the version, its notes, the force flag and the download URL.
     */
    data class Release(
        val version: String,
        val updateInfo: String,
        val isForceUpdate: Int,
        val packageUrl: String
    )
}
