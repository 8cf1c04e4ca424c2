/*
 * Routes taps on the child views of one post row in TargetZoneActivity's list to the matching
 * action. The row's DataBean is fetched by position, and the tapped view's id picks a branch. The
 * more button opens a delete or report confirmation, depending on whether the post is the user's
 * own. Picture views start FindPicDetailActivity, and the comment and like views go through the
 * activity's findViewModel. The time, user and content views open detail or profile screens. The
 * dialogs' callbacks get this listener, the item and often the position, and reach the view model
 * through its activity field.
 */
package com.obmerel.ourchat.kotlin.activity.find

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.activity.user.UserHomeActivity
import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.ext.getLocInt
import com.obmerel.ourchat.kotlin.ext.start
import com.obmerel.ourchat.kotlin.ui.dialog.BottomFindReplyDialog
import com.obmerel.ourchat.kotlin.ui.dialog.BottomSureDialog

/**
 * ZoneDeleteSure, ZoneReplySender and ZoneReportSure read this activity field to reach
 * findViewModel or start screens.
 */
class ZoneClickListener(val activity: TargetZoneActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // The cast needs a non-null DataBean at this position. A null adapter makes the result
        // null and the cast throws, as does any other item type.
        val item = adapter?.getItem(position) as FindZone.Data.DataBean
        // view must be non-null here; ids with no branch below are ignored.
        when (view!!.id) {

            R.id.find_more -> {
                // Own posts are found by comparing userId with getLocInt("user_id", 0), so the
                // author gets the delete prompt and everyone else gets the report prompt.
                if (item.userId == getLocInt("user_id", 0)) {

                    // ZoneDeleteSure also gets the position, so the delete call names the row as
                    // well as the post.
                    XPopup
                            .Builder(activity)
                            .asCustom(
                                    BottomSureDialog(activity, "确定要删除自己的动态？",
                                            ZoneDeleteSure(this, item, position), null, "删除", Color.parseColor(
                                            "#5C5C5C"),0, Color.parseColor("#FF4747"), 72, null)
                            )
                            .show()
                } else {

                    // Reporting needs only the post, so no position is passed.
                    XPopup
                            .Builder(activity)
                            .asCustom(
                                    BottomSureDialog(activity, "是否要举报Ta的动态？",
                                            ZoneReportSure(this, item), null, "举报", Color.parseColor(
                                            "#5C5C5C"), 0, Color.parseColor("#FF4747"), 72, null)
                            )
                            .show()
                }
            }
            R.id.find_img_1 -> {
                // Every attachment path is passed, in order, and picPosi picks where the viewer
                // starts. find_img_1 opens at 0, find_img_2 at 1 and find_img_3 at 2, so with
                // three attachments a tap on find_img_3 opens the last of three.
                val arrayList = arrayListOf<String>()
                // attaches must be non-null here, or the !! throws.
                item.attaches!!.forEach{
                    arrayList.add(it.attachPath)
                }
                activity.startActivity(
                        Intent(activity, FindPicDetailActivity::class.java).putExtra(
                                "picPosi",
                                0
                        ).putStringArrayListExtra(
                                "picList",
                                arrayList
                        ).putExtra(
                                "isLike",
                                item.isLike
                        ).putExtra("postId", item.postId)
                )
                // Passing 0 for both animations shows the viewer with no transition; this call has
                // to follow startActivity to apply to it.
                activity.overridePendingTransition(0, 0)
            }
            R.id.find_img_2 -> {
                val arrayList = arrayListOf<String>()
                item.attaches!!.forEach{
                    arrayList.add(it.attachPath)
                }
                activity.startActivity(
                        Intent(activity, FindPicDetailActivity::class.java).putExtra(
                                "picPosi",
                                1
                        ).putStringArrayListExtra(
                                "picList",
                                arrayList
                        ).putExtra(
                                "isLike",
                                item.isLike
                        ).putExtra("postId", item.postId)
                )
                activity.overridePendingTransition(0, 0)

            }
            R.id.find_img_3 -> {
                val arrayList = arrayListOf<String>()
                item.attaches!!.forEach{
                    arrayList.add(it.attachPath)
                }
                activity.startActivity(
                        Intent(activity, FindPicDetailActivity::class.java).putExtra(
                                "picPosi",
                                2
                        ).putStringArrayListExtra(
                                "picList",
                                arrayList
                        ).putExtra(
                                "isLike",
                                item.isLike
                        ).putExtra("postId", item.postId)
                )
                activity.overridePendingTransition(0, 0)
            }
            // These numeric-id branches build the list by index rather than from all of attaches,
            // so each branch's list length is fixed whatever the post holds.
            2131296862 -> {
                // only the first two pictures are passed on
                val arrayList = arrayListOf<String>()
                // Needs at least two attachments; with fewer, the read at index 1 throws.
                arrayList.add(item.attaches!![0].attachPath)
                arrayList.add(item.attaches!![1].attachPath)
                activity.startActivity(
                        Intent(activity, FindPicDetailActivity::class.java).putExtra(
                                "picPosi",
                                0
                        ).putStringArrayListExtra(
                                "picList",
                                arrayList
                        ).putExtra(
                                "isLike",
                                item.isLike
                        ).putExtra("postId", item.postId)
                )
                activity.overridePendingTransition(0, 0)
            }
            2131296863 -> {
                // only the first two pictures are passed on
                val arrayList = arrayListOf<String>()
                // Same two-entry list as the branch above, but the viewer opens at index 1, the
                // second picture.
                arrayList.add(item.attaches!![0].attachPath)
                arrayList.add(item.attaches!![1].attachPath)
                activity.startActivity(
                        Intent(activity, FindPicDetailActivity::class.java).putExtra(
                                "picPosi",
                                1
                        ).putStringArrayListExtra(
                                "picList",
                                arrayList
                        ).putExtra(
                                "isLike",
                                item.isLike
                        ).putExtra("postId", item.postId)
                )
                activity.overridePendingTransition(0, 0)
            }
            2131296881 -> {
                // only the first picture is passed on
                val arrayList = arrayListOf<String>()
                // Needs at least one attachment; the viewer gets a one-entry list opened at 0.
                arrayList.add(item.attaches!![0].attachPath)
                activity.startActivity(
                        Intent(activity, FindPicDetailActivity::class.java).putExtra(
                                "picPosi",
                                0
                        ).putStringArrayListExtra(
                                "picList",
                                arrayList
                        ).putExtra(
                                "isLike",
                                item.isLike
                        ).putExtra("postId", item.postId)
                )
                activity.overridePendingTransition(0, 0)
            }
            R.id.find_comment -> {
                // The reply dialog opens with its edit text focused and the keyboard shown, and
                // its ZoneReplySender carries the post and row position.
                XPopup
                        .Builder(activity)
                        .autoFocusEditText(true)
                        .autoOpenSoftInput(true)
                        .asCustom(
                                // 评论栏
                                BottomFindReplyDialog(activity, "", ZoneReplySender(this,item,position))
                        ).show()

            }
            R.id.find_like -> {
                // An isLike of 1 counts as liked, so the tap undoes it; any other value sends a
                // like. Both calls pass postId and position.
                if (item.isLike == 1) {
                    activity.findViewModel.thumbFindReverse(item.postId, position)
                } else {
                    activity.findViewModel.thumbFind(item.postId, position)
                }
            }

            // The time label and find_detail_content both open FindDetailActivity with the post's
            // id under "postId".
            R.id.tv_time_content->{
                val bundle = Bundle()
                bundle.putInt("postId",item.postId)
                activity.start(FindDetailActivity::class.java,bundle)
            }


            // The user area opens the author's UserHomeActivity, keyed by "user_id".
            R.id.rv_find_zone_item_user -> {

                val bundle = Bundle()
                bundle.putInt("user_id",item.userId)
                activity.start(UserHomeActivity::class.java,bundle)
            }

            R.id.find_detail_content->{
                val bundle = Bundle()
                bundle.putInt("postId",item.postId)
                activity.start(FindDetailActivity::class.java,bundle)
            }
        }
    }
}
