/*
 * Binds a feed of posts into list rows, where a row is either a year header or a post with text,
 * pictures, likes and a nested list of comments. The base adapter calls getDefItemViewType and
 * getLayoutId to pick the row layout, then convert fills it; header rows stop after setting the
 * year. Post rows hold one view set for every post shape and show only the part that fits
 * contentType and the attachment count, hiding the rest. Taps on links, the full-text suffix, the
 * banner and liked names open other activities directly. Comment taps and long presses go to the
 * ClickReplyListener given to the constructor.
 */
package com.obmerel.ourchat.kotlin.adapter

import android.content.Intent
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.utils.system.ScreenUtil
import com.obmerel.ourchat.java.utils.time.TimeUtil
import com.obmerel.ourchat.kotlin.activity.find.FindDetailActivity
import com.obmerel.ourchat.kotlin.activity.user.UserHomeActivity
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.kotlin.entity.FindZone
import com.obmerel.ourchat.kotlin.ext.hide
import com.obmerel.ourchat.kotlin.ext.show
import com.obmerel.ourchat.kotlin.ui.textview.AutoLinkTextViewNew
import com.obmerel.ourchat.kotlin.ui.textview.ExpandableTextViewNew
import com.obmerel.ourchat.kotlin.utils.MyLog

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The adapter keeps clickReplyListener for the whole adapter's life and passes it into every
 * nested comment adapter it creates, so one listener receives comment events from every post.
 */
class FindZoneAdapter(
    layoutResId: Int,
    data: MutableList<FindZone.Data.DataBean>?,
    private var clickReplyListener: ClickReplyListener?) :
    BaseQuickAdapter<FindZone.Data.DataBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Called for each bind, including rebinding a recycled row. Each visible block is explicitly
     * shown or hidden on every branch, so a row that last showed a post of another shape is fully
     * reset.
     */
    override fun convert(helper: BaseViewHolder, item: FindZone.Data.DataBean) {
        // createdAt is in seconds; multiplying by 1000L makes it Long milliseconds, so a value
        // such as 1,700,000,000 doesn't overflow Int. The format uses the device's default time
        // zone, so the year near New Year depends on it. The early return is needed because the
        // rest of the method binds views of the post layout, and header rows are inflated from
        // item_zone_year instead.
        if (item.itemType == 1) {   //年份标题
            helper.setText(R.id.zone_year, SimpleDateFormat("yyyy年").format(item.createdAt * 1000L))
            return
        }
        val findHead = helper.getView<ImageView>(R.id.find_head)   //头像
        // The avatar is cropped to a circle and cached on disk in both original and transformed
        // form.
        Glide.with(mContext).load(item.avatar)
            .apply(RequestOptions.circleCropTransform())
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findHead)
        helper.setText(R.id.find_nickname, item.nickname)   //昵称
        // createdAt is again seconds turned into milliseconds before TimeUtil formats it.
        helper.setText(
            R.id.find_createat,
            TimeUtil.getTimeFormatText(Date(item.createdAt * 1000L)))    //时间
        val findContext = helper.getView<ExpandableTextViewNew>(R.id.find_context)   //动态内容
        val findSinglePic = helper.getView<ImageView>(R.id.find_single_pic) //动态-单独一张大图
        val findDoublePic = helper.getView<LinearLayout>(R.id.find_double_pic)  //动态-两张图
        val doublePicFirst = helper.getView<ImageView>(R.id.double_pic_first)
        val doublePicSecond = helper.getView<ImageView>(R.id.double_pic_second)
        val findMutiPic = helper.getView<LinearLayout>(R.id.find_muti_pic)  //动态-一大两小图
        val mutiPicFirst = helper.getView<ImageView>(R.id.find_img_1)  //动态-一大图
        val mutiPicSecond = helper.getView<ImageView>(R.id.find_img_2)  //动态-右上图
        val mutiPicThird = helper.getView<ImageView>(R.id.find_img_3)  //动态-右下图
        //针对type为2的个人品牌动态
        val findSubacc = helper.getView<LinearLayout>(R.id.find_subacc_cardview)    //type为2动态-宣传条
        val findSubaccImage = helper.getView<ImageView>(R.id.find_subacc_image) //type为2动态-宣传图片
        val findSubaccTitle = helper.getView<TextView>(R.id.find_subacc_title)  //type为2动态-宣传内容

        // A promotional post shows only the banner (first attachment plus title); all picture
        // blocks and the expandable text are hidden.
        if (item.contentType == 2) {    //品牌介绍

            hide(findSinglePic)
            hide(findDoublePic)
            hide(findMutiPic)
            hide(findContext)
            if (null != item.attaches) {
                // Only the first attachment is shown for this type. A null path, or no
                // attachment, loads an empty string, so the placeholder is kept.
                Glide.with(mContext).load(item.attaches!!.getOrNull(0)?.attachPath ?: "")
                    .apply(
                        RequestOptions().transforms(
                            CenterCrop(),
                            RoundedCorners(4)
                        )
                    )
                    .placeholder(R.mipmap.pic_empty)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findSubaccImage)
            } else {
                // A recycled row drops the picture of the post it showed before.
                Glide.with(mContext).clear(findSubaccImage)
                findSubaccImage.setImageResource(R.mipmap.pic_empty)
            }
            findSubaccTitle.text = item.content
            // The listener is replaced on each bind, so it always carries the essayId of the post
            // now in this row.
            findSubacc.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val bundle = Bundle()
                    bundle.putString(
                        "web_url",
                        "https://static.example/web/spreadEssayProd.html?essayId=${item.essayId}"
                    )
                    // The web activity receives the address under the "web_url" key, the same key
                    // used by the link handler below.
                    mContext.startActivity(
                        Intent(mContext, CommonWebActivity::class.java)
                            .putExtras(bundle)
                    )
                }
            })
            show(findSubacc)
        } else {    //普通消息
            // Hidden here because a recycled row may still show the banner of an earlier
            // promotional post.
            hide(findSubacc)

            //处理链接点击
            findContext.setOnAutoLinkClickListener(object :
                AutoLinkTextViewNew.OnAutoLinkClickListener {
                // Every link type opens the web activity; type is ignored and the link text itself
                // is passed as the address.
                override fun onLinkClick(type: Int, lintText: String?) {
                    MyLog.print("动态内容包含的链接:$lintText")

                    //跳转到web
                    mContext.startActivity(
                        Intent(
                            mContext,
                            CommonWebActivity::class.java
                        )
                            .putExtra("web_url", lintText)
                    )
                }
            })

            //设置对autoLinkTextView的长按监听
            findContext.setOnAutoLinkLongClickListener(object :
                AutoLinkTextViewNew.OnAutoLinkLongClickListener {
                // Returning true consumes the long press, so nothing else reacts to it.
                override fun onLongClick(textView: TextView?): Boolean {
                    //处理长按事件
                    return true
                }

            })


            //处理展开/收起监听
            findContext.setExpandListener(object : ExpandableTextViewNew.OnExpandListener {
                override fun onExpand(view: ExpandableTextViewNew) {
                }

                // Tapping the full-text suffix opens the detail screen with this post's postId.
                override fun clickSuffix() {
                    //全文
                    val bundle = Bundle()
                    bundle.putInt("postId", item.postId)
                    mContext.startActivity(
                        Intent(mContext, FindDetailActivity::class.java)
                            .putExtras(bundle)
                    )
                }
            })


            // Empty content hides the text view; otherwise the collapsed length is worked out
            // before the text is set.
            if (item.content != "") {
                //获取内容长度适配
                val textPaint: TextPaint = findContext.getPaint()
                // The width is taken from the screen rather than from the view, so it is known at
                // bind time before the row is laid out. For example, on a 1080 px wide screen the
                // text width is 1080 minus the pixel value of 101 dp.
                val textWidth: Int = mContext.getResources().getDisplayMetrics().widthPixels - ScreenUtil.dpToPxByOld(mContext, 101)
                // The layout only measures how the content wraps at that width; it is never drawn.
                val staticLayout = StaticLayout(item.content, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                if (staticLayout.getLineCount() > 5) {
                    // getLineStart(5) is the character offset where the sixth line begins.
                    // Subtracting 3 makes the collapsed text end inside the fifth line. For
                    // example, if line six starts at 120, the limit is 117. Five lines or fewer
                    // clear it.
                    findContext.setMMaxCollapsedLength(staticLayout.getLineStart(5) - 3)
                } else {
                    findContext.setMMaxCollapsedLength(0)   // a recycled row drops the limit of a longer post
                }
                findContext.setText(item.content, 0)
                show(findContext)
            } else {
                hide(findContext)
            }
            // Picture layouts by count: three or more use the one-large-two-small block, two use
            // the pair, one uses the single sized picture, zero hides all three.
            if (item.attaches != null) {
                //对图片进行处理，多则三
                if (item.attaches!!.size >= 3) {
                    // Only the first three attachments are loaded even when there are more.
                    hide(findSinglePic)
                    hide(findDoublePic)
                    //处理三个图的情况
                    Glide.with(mContext).load(item.attaches!![0]?.attachPath)
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(4)
                            )
                        )
                        .placeholder(R.mipmap.pic_empty)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mutiPicFirst)
                    Glide.with(mContext).load(item.attaches!![1]?.attachPath)
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(4)
                            )
                        )
                        .placeholder(R.mipmap.pic_empty)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mutiPicSecond)
                    Glide.with(mContext).load(item.attaches!![2]?.attachPath)
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(4)
                            )
                        )
                        .placeholder(R.mipmap.pic_empty)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mutiPicThird)

                    //处理大于3个图时的角标
                    val findMutiPicThreeNumParent =
                        helper.getView<LinearLayout>(R.id.find_muti_pic_three_num_parent)
                    val findMutiPicThreeNum =
                        helper.getView<TextView>(R.id.find_muti_pic_three_num)
                    // The badge shows the total number of attachments, not the number left over;
                    // five attachments show "5".
                    if (item.attaches!!.size > 3) {
                        helper.setText(
                            R.id.find_muti_pic_three_num,
                            item.attaches!!.size.toString()
                        )
                        show(findMutiPicThreeNumParent)
                    } else {
                        hide(findMutiPicThreeNumParent)
                    }
                    show(findMutiPic)

                } else if (item.attaches!!.size == 2) {
                    hide(findSinglePic)
                    hide(findMutiPic)
                    //处理两个图的情况
                    Glide.with(mContext).load(item.attaches!![0]?.attachPath)
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(4)
                            )
                        )
                        .placeholder(R.mipmap.pic_empty)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(doublePicFirst)
                    Glide.with(mContext).load(item.attaches!![1]?.attachPath)
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(4)
                            )
                        )
                        .placeholder(R.mipmap.pic_empty)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(doublePicSecond)
                    show(findDoublePic)

                } else if (item.attaches!!.size == 1) {
                    hide(findDoublePic)
                    hide(findMutiPic)
                    //处理一个图的情况
                    //使用格式化适配
                    val width: Int = item.attaches!![0].width
                    val height: Int = item.attaches!![0].height
                    val layoutParams = LinearLayout.LayoutParams(
                        width,
                        height
                    )
                    layoutParams.width = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        width.toFloat(),
                        mContext.getResources().getDisplayMetrics()
                    ).toInt()
                    layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        height.toFloat(),
                        mContext.getResources().getDisplayMetrics()
                    ).toInt()
                    findSinglePic.layoutParams = layoutParams
                    Glide.with(mContext).load(item.attaches!![0]?.attachPath)
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(4)
                            )
                        )
                        .placeholder(R.mipmap.pic_empty)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findSinglePic)
                    show(findSinglePic)
                } else {
                    // An empty attachment list is treated like a null one.
                    hide(findSinglePic)
                    hide(findDoublePic)
                    hide(findMutiPic)
                }
            } else {
                hide(findSinglePic)  //动态-单独一张大图
                hide(findDoublePic)  //动态-两张图
                hide(findMutiPic)  //动态-一大两小图
            }
        }

        //--------点赞相关start---------
        val findLike = helper.getView<ImageView>(R.id.find_like)   //处理点赞图标状态
        // Only isLike equal to 1 counts as liked; any other value shows the unliked icon and text.
        if (item.isLike == 1) {
            findLike.setImageResource(R.mipmap.icon_like_20_h)
            helper.setText(R.id.find_like_tv, "已赞")
        } else {
            findLike.setImageResource(R.mipmap.icon_like_20_nor)
            helper.setText(R.id.find_like_tv, "赞")
        }

        val findThumbUser =
            helper.getView<LinearLayout>(R.id.find_thumb_user)  //点赞用户信息父布局
        val findThumbUserList =
            helper.getView<TextView>(R.id.find_thumb_user_list) //点赞用户信息
        // likeNames and likeUserIds are comma-separated lists whose entries match by position.
        if (item.likeNames != null && !item.likeNames
                .isNullOrEmpty() && item.likeUserIds != null && !item.likeUserIds
                .isNullOrEmpty()
        ) {
            // split keeps empty entries, so "a,,b" yields three names and needs three ids to be
            // clickable.
            val list = item.likeNames!!.split(",")
            val linkeIdArr = item.likeUserIds!!.split(",")
            val mSpanText =
                SpannableString(item.likeNames)
            // start walks through the original string: each name's span begins at start and start
            // then skips the name plus its one-character comma. For "Ann,Bo", Ann spans 0–3, start
            // becomes 4, Bo spans 4–6.
            var start = 0  //记录开始标签的位置
            //名字与用户ID数量一致时才设置点击
            if (list.size == linkeIdArr.size) {
                // When counts differ, no span is set and the names appear as plain text.
                list.forEachIndexed { index, name ->
                    mSpanText.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                //点击后直接跳转用户主页
                                val bundle = Bundle()
                                bundle.putInt(
                                    "user_id",
                                    linkeIdArr[index].toInt()
                                )
                                mContext.startActivity(
                                    Intent(
                                        mContext,
                                        UserHomeActivity::class.java
                                    )
                                        .putExtras(bundle)
                                )
                            }

                            // The span keeps the base drawing state but replaces the color and
                            // removes the underline.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = mContext.getResources().getColor(R.color.thumblink)
                                ds.isUnderlineText = false //去掉下划线
                            }
                        },
                        start,
                        start + name.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    start += name.length + 1
                }
            }
            // Without LinkMovementMethod the ClickableSpans would draw but not receive taps.
            findThumbUserList.movementMethod = LinkMovementMethod.getInstance()
            findThumbUserList.text = mSpanText
            show(findThumbUser)
        } else {
            hide(findThumbUser)
        }
        //--------点赞相关end---------


        //------------recyclerview子条目列表----------
        val rvFindComment = helper.getView<RecyclerView>(R.id.rv_find_comment)

        // A layout manager that refuses vertical scrolling lets the nested list show every comment
        // and leaves scrolling to the outer list.
        rvFindComment.layoutManager =
            object : LinearLayoutManager(mContext) {
                override fun canScrollVertically() = false
            }
        rvFindComment.isNestedScrollingEnabled = false  //禁止recyclerview滚动
        // A new comment adapter is created on every bind and given the row's position at bind
        // time.
        val commentAdapter = FindCommentAdapter(
            R.layout.item_find_comment,
            item.postComments,
            clickReplyListener,
            helper.adapterPosition
        )
        rvFindComment.adapter = commentAdapter
        commentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        commentAdapter.disableLoadMoreIfNotFullPage(rvFindComment)
        //点击子条目
        commentAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val comment =
                baseQuickAdapter.getItem(position) as FindZone.Data.DataBean.PostComment
            //回复
            clickReplyListener?.reply(comment, helper.adapterPosition, position)
        }
        //长按子条目
        commentAdapter.setOnItemLongClickListener { baseQuickAdapter, view, position ->
            val comment =
                baseQuickAdapter.getItem(position) as FindZone.Data.DataBean.PostComment
            //删除
            clickReplyListener?.del(comment, helper.adapterPosition, position)
            // Returning true consumes the long press, so the item click does not also fire.
            return@setOnItemLongClickListener true
        }

        //处理评点间分割线
        val findZoneInterdivider = helper.getView<View>(R.id.find_zone_interdivider)
        // The divider between likes and comments appears when there are comments and likeNames is
        // not the empty string.
        if (item.postComments != null && !item.postComments.isNullOrEmpty() && item.likeNames != ""
        ) {
            show(findZoneInterdivider)
        } else {
            hide(findZoneInterdivider)
        }
        //处理评&点交互区域
        val interfaceArea = helper.getView<LinearLayout>(R.id.interface_area)
        //当评论list和点赞list同时不存在时，则隐藏点&评交互区域
        if ((item.postComments == null || item.postComments.isNullOrEmpty()) && item.likeNames == ""
        ) {
            hide(interfaceArea)
        } else {
            show(interfaceArea)
        }
        // Taps on these child views reach the adapter's item child click listener, set wherever
        // this adapter is used, which tells them apart by view id.
        helper.addOnClickListener(
            R.id.rv_find_zone_item_user, R.id.find_like, R.id.find_comment, R.id.find_more,
            R.id.find_single_pic, R.id.double_pic_first, R.id.double_pic_second,
            R.id.find_img_1,
            R.id.find_img_2, R.id.find_img_3, R.id.rv_find_comment,
            R.id.tv_time_content, R.id.find_detail_content
        )
    }

    /** Year header rows (itemType 1) have their own layout. */
    override fun getDefItemViewType(position: Int) = mData[position].itemType

    /**
     * Year headers use item_zone_year; every other type uses the layout passed to the constructor.
     */
    override fun getLayoutId(viewType: Int) = if (viewType == 1) R.layout.item_zone_year else mLayoutResId

    /**
     * Receives comment events from nested comment lists: posiZone is the post's position in this
     * adapter and posiReply the comment's position within that post.
     */
    public interface ClickReplyListener {
        fun reply(
            item: FindZone.Data.DataBean.PostComment,
            posiZone: Int,
            posiReply: Int
        )

        fun del(
            item: FindZone.Data.DataBean.PostComment,
            posiZone: Int,
            posiReply: Int
        )
    }


}
