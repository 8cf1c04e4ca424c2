/*
 * Holds one media item of the chat preview: its thumbnail and, for a video, its URL and duration,
 * with the message it came from.
 */
package com.obmerel.ourchat.kotlin.entity

import com.tencent.imsdk.v2.V2TIMMessage

/** One picture (msgType 1) or video (msgType 2) of a chat in the preview, with its message. */
class ChatPicPreview {
    var chatMsgId: String? = null
    var chatSenderId: String? = null
    var msgEnityPicAdd: V2TIMMessage? = null
    var msgType = 0
    var chatPicThumb: String = ""
    var chatVideoUrl: String = ""
    var chatVideoDur = 0
}
