/*
 * Collects every member avatar plus the group avatar and asks Glide to fetch each non-empty one
 * with every disk cache strategy. submit() requests an image without binding it to a view, and the
 * application context keeps the requests off the activity's lifecycle.
 */
package com.obmerel.ourchat.kotlin.activity.group

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.obmerel.ourchat.java.bean.GroupDetailInfo

/** Loads the avatars of the group and its members into the image cache, off the main thread. */
class MemberLoadTask(
    private val observer: GroupDetailObserver,
    private val result: GroupDetailInfo
) : Runnable {
    override fun run() {
        val context = observer.activity.applicationContext
        val avatars = result.data.groupMemberViewList.map { it.avatar } + result.data.groupAvatar
        for (avatar in avatars) {
            if (!avatar.isNullOrEmpty()) {
                Glide.with(context).load(avatar).diskCacheStrategy(DiskCacheStrategy.ALL).submit()
            }
        }
    }
}
