/*
 * Tests the chat picture preview under Robolectric against a chat written into the IM's local
 * storage. A small HTTP server on a loopback port serves the QR picture and the video clip, and
 * the plain picture is a file in the app cache. The IM login in init runs before any test inserts
 * messages. Each test builds the chat with chat(), opens the activity on the tapped message with
 * open(), then pages, clicks and long-presses. Where the activity fetches a served picture or
 * video away from the main thread, the test uses waitFor and workersEnd before it asserts. Each
 * test instance has its own server, which tearDown stops.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videoplayer.player.VideoView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.event.FinishShareMsgPage
import com.obmerel.ourchat.java.event.SendTransMsg
import com.obmerel.ourchat.java.utils.ConfigParams
import com.obmerel.ourchat.kotlin.activity.web.CommonWebActivity
import com.obmerel.ourchat.waitFor
import com.sun.net.httpserver.HttpServer
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.random.Random

/**
 * A chat holding a picture with a QR code (served over HTTP from this machine), a plain picture (a
 * local file) and a video (served), in that order: the preview pages are [qr, plain, video].
 */
@RunWith(RobolectricTestRunner::class)
class ChatPicPreviewFromChatActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val me = "oc_1"
    /**
     * Random.nextInt(100000, 999999) gives a six-digit suffix, so each test talks to a different
     * peer; open() passes this id without its "oc_" prefix as msgUserId.
     */
    private val peer = "oc_" + Random.nextInt(100000, 999999)
    private val qrLink = "https://qr.chatservice.example/u/7"
    /**
     * QRCodeWriter encodes qrLink into a 200x200 BitMatrix, and its get(x, y) serves as the dark
     * predicate, so every set module becomes a black pixel.
     */
    private val qrPng = png(200, QRCodeWriter().encode(qrLink, BarcodeFormat.QR_CODE, 200, 200)::get)
    /**
     * An all-white 64x64 picture has no code in it, so its long-press menu has two rows where the
     * QR picture's has three.
     */
    private val plainPng = png(64) { _, _ -> false }
    /**
     * Random bytes, 48 KiB long, which the video download test compares byte for byte with the
     * saved file.
     */
    private val clip = Random.nextBytes(48 * 1024)
    /**
     * Port 0 lets the system choose a free port; base reads it back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = mapOf("/qr.png" to qrPng, "/clip.mp4" to clip)[ex.requestURI.path]
            // For a 404 the length -1 tells HttpServer there is no body; for a 200 the exact byte
            // count is declared.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            // Closing the response body with use ends the exchange, and nothing is written when
            // there is no body.
            ex.responseBody.use { out -> body?.let { out.write(it) } }
        }
        // The server starts while the field is initialised, so it is already listening before any
        // test method runs.
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    /**
     * The file is written when the test instance is built; chat() uses its path both as the plain
     * picture and as the video's snapshot.
     */
    private val plainFile = File(app.cacheDir, "plain.png").apply { writeBytes(plainPng) }
    private val im = V2TIMManager.getMessageManager()

    /**
     * Fills the image one pixel at a time, black (0) where dark is true and white (0xFFFFFF)
     * otherwise, then encodes it with ImageIO. For example, png(64) with a predicate that is
     * always false gives 4096 white pixels.
     */
    private fun png(size: Int, dark: (Int, Int) -> Boolean): ByteArray {
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, if (dark(x, y)) 0 else 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** Stamps the message as sent secondsAgo (the IM stamps it with the time it was put in). */
    private fun V2TIMMessage.sentAgo(secondsAgo: Long) = javaClass.getDeclaredField("timestamp")
        .apply { isAccessible = true }.setLong(this, System.currentTimeMillis() / 1000 - secondsAgo)

    /**
     * Logs in with an empty signature and no callback; chat() and the group test insert messages
     * as me, so this must come first.
     */
    init {
        V2TIMManager.getInstance().login(me, "", null)
    }

    @After
    fun tearDown() {
        // stop(0) closes at once, without a grace period for open exchanges.
        server.stop(0)
    }

    /** The chat with peer: [qr, plain, video], sent by this user. */
    private fun chat(): List<V2TIMMessage> = listOf(
        im.createImageMessage("$base/qr.png"),
        im.createImageMessage(plainFile.path),
        im.createVideoMessage("$base/clip.mp4", "mp4", 3, plainFile.path)
    ).onEach { im.insertC2CMessageToLocalStorage(it, peer, me, null) }

    /**
     * A null tapped message sends a null msgId and a msgTime of 0, which is how the empty-chat
     * test opens. conType is 1 for the one-to-one chats here and 2 with a groupId in the group
     * test. After setup(), the main looper runs 200 ms of virtual time so that work the activity
     * posts with a delay has happened before any assert.
     */
    private fun open(tapped: V2TIMMessage?, conType: Int = 1, groupId: String = ""): ChatPicPreviewFromChatActivity {
        val intent = Intent(app, ChatPicPreviewFromChatActivity::class.java)
            .putExtra("msgId", tapped?.msgID).putExtra("msgUserId", peer.removePrefix("oc_"))
            .putExtra("conType", conType).putExtra("groupId", groupId).putExtra("msgTime", tapped?.timestamp ?: 0L)
        return Robolectric.buildActivity(ChatPicPreviewFromChatActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    private val ChatPicPreviewFromChatActivity.rv get() = findViewById<RecyclerView>(R.id.rv_chatpic)
    /**
     * Asks the cppa adapter for the video view at position in the RecyclerView; the cast fails if
     * that page has no VideoView.
     */
    private fun ChatPicPreviewFromChatActivity.video(position: Int) =
        cppa!!.getViewByPosition(rv, position, R.id.video_view) as VideoView

    /**
     * Idling after the scroll lets the page-change work run, which updates currPosi and starts or
     * stops playback.
     */
    private fun ChatPicPreviewFromChatActivity.page(position: Int) {
        rv.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * listFiles returns null when the directory cannot be listed, and orEmpty turns that into no
     * files.
     */
    private fun saved(prefix: String) =
        Environment.getExternalStorageDirectory().listFiles { f -> f.name.startsWith(prefix) }.orEmpty().toList()

    private fun grantStorage() = shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** The item menu of the page at position: its rows, once the QR detection is given time. */
    private fun ChatPicPreviewFromChatActivity.menu(position: Int, rows: Int): LinearLayout {
        // The long press on the item's view opens the bottom menu dialog whose rows are counted.
        rv.findViewHolderForLayoutPosition(position)!!.itemView.performLongClick()
        val items = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.bottomselect_items)
        // In these tests the QR picture ends with three rows and the plain picture with two.
        waitFor("$rows rows") { items.childCount == rows }
        return items
    }

    /** The worker threads that fetched a served picture (to save it or read its QR code) have ended. */
    private fun workersEnd() = waitFor("the worker threads to end") {
        // A thread is counted only if its own class is declared in the app's package, so plain
        // Thread objects never hold this wait up.
        Thread.getAllStackTraces().keys.none { it.isAlive && it.javaClass.name.startsWith("com.obmerel.ourchat.") }
    }

    /**
     * single() throws unless exactly one row has this text, so a missing or doubled row fails the
     * test.
     */
    private fun LinearLayout.row(text: String) = (0 until childCount).map { getChildAt(it) as TextView }.single { it.text == text }

    @Test
    fun opensAtTheTappedVideoAndPlaysItThenBrowses() {
        // The tapped message is the video, the last of the three.
        val (qr, plain, video) = chat()
        val activity = open(video)
        assertEquals(listOf(qr.msgID, plain.msgID, video.msgID), activity.msgListByTotal.map { it.chatMsgId })
        // Pictures are type 1 and the video type 2; the served picture's URL is kept as its
        // thumbnail.
        assertEquals(listOf(1, 1, 2), activity.msgListByTotal.map { it.msgType })
        assertEquals("$base/qr.png", activity.msgListByTotal[0].chatPicThumb)
        assertEquals(2, activity.currPosi)
        assertTrue(activity.video(2).isPlaying)
        // The original-picture button is hidden on a video page.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.chatpic_origin).visibility)

        // The screen-off broadcast must pause playback.
        activity.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.video(2).isPlaying)

        // Going back to the QR picture makes its served URL the original to fetch and shows the
        // button again; returning to the video starts it playing again.
        activity.page(0)
        assertEquals(0, activity.currPosi)
        assertEquals("$base/qr.png", activity.originPicUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.chatpic_origin).visibility)
        activity.page(2)
        assertTrue(activity.video(2).isPlaying)

        // The "more" button opens the media list for this peer and conType 1 and finishes the
        // preview; the list then holds all three items.
        activity.findViewById<View>(R.id.chatpic_more).performClick()
        val media = shadowOf(activity).nextStartedActivity
        assertEquals(ChatMediaListActivity::class.java.name, media.component!!.className)
        assertEquals(peer, media.getStringExtra("targetId"))
        assertEquals(1, media.getIntExtra("conType", 0))
        assertTrue(activity.isFinishing)
        val list = Robolectric.buildActivity(ChatMediaListActivity::class.java, media).setup().get()
        assertEquals(3, list.findViewById<RecyclerView>(R.id.chatmedia_list).adapter!!.itemCount)
    }

    @Test
    fun anEmptyChatShowsNoContentAndCloses() {
        // With no messages, the activity shows a toast and finishes.
        val activity = open(null)
        assertEquals("暂无内容", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aGroupShowsItsMessagesUpToTheTappedOneAndAfter() {
        val group = "grp" + Random.nextInt(100000)
        val other = "oc_8"
        val before = im.createImageMessage(plainFile.path).also { im.insertGroupMessageToLocalStorage(it, group, other, null) }
        val tapped = im.createVideoMessage("$base/clip.mp4", "mp4", 3, "").also { im.insertGroupMessageToLocalStorage(it, group, me, null) }
        // Backdating before and tapped after insertion gives the order 20 s ago, 10 s ago, then
        // after at insertion time.
        before.sentAgo(20)
        tapped.sentAgo(10)
        val after = im.createImageMessage(plainFile.path).also { im.insertGroupMessageToLocalStorage(it, group, other, null) }
        val activity = open(tapped, conType = 2, groupId = group)
        assertEquals(listOf(before.msgID, tapped.msgID, after.msgID), activity.msgListByTotal.map { it.chatMsgId })
        // Sender ids come without the "oc_" prefix: "8" for other and "1" for me.
        assertEquals(listOf("8", "1", "8"), activity.msgListByTotal.map { it.chatSenderId })
        assertEquals(1, activity.currPosi)
        assertTrue(activity.video(1).isPlaying)
    }

    @Test
    fun savesTheCurrentItemAndTheOriginalPictureOnlyWithTheStoragePermission() {
        val (_, plain, _) = chat()
        val activity = open(plain)
        val download = activity.findViewById<View>(R.id.chatpic_download)
        download.performClick()
        // Without the permission, the download click only shows the permission toast and saves
        // nothing.
        assertEquals("请在设置中开启存储权限", ShadowToast.getTextOfLatestToast())
        assertTrue(saved("downpic").isEmpty())

        grantStorage()
        download.performClick()
        // Once the permission is granted, saving the plain page writes the cache file's exact
        // bytes.
        assertArrayEquals(plainPng, saved("downpic").single().readBytes())
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast())

        activity.page(0)
        // On the QR page, the original-picture click fetches the served file off the main thread;
        // the item download then saves a second copy with the same bytes.
        activity.findViewById<View>(R.id.chatpic_origin).performClick()
        waitFor("the original picture") { saved("downpic").any { it.readBytes().contentEquals(qrPng) } }
        download.performClick()
        waitFor("the item") { saved("downpic").count { it.readBytes().contentEquals(qrPng) } == 2 }
        // Waiting for the fetch threads to end keeps a late write from reaching the video step.
        workersEnd()

        activity.page(2)
        // Clearing toasts first means the waitFor below can only match the toast from the video
        // save.
        ShadowToast.reset()
        download.performClick()
        // The video download shows a dialog that is dismissed once the file is saved.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor("the video") { saved("downvideo").size == 1 && !ShadowDialog.getLatestDialog().isShowing }
        assertArrayEquals(clip, saved("downvideo").single().readBytes())
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "已保存至相册" }
    }

    @Test
    fun theMenuReadsAQrCodeAndSharesAndSaves() {
        val (qr, plain, _) = chat()
        grantStorage()
        val activity = open(qr)
        // The first page's menu has a third row, for reading the QR code; clicking it decodes
        // qrLink into result and opens the web page.
        activity.menu(0, 3).row("识别图中二维码").performClick()
        assertEquals(qrLink, activity.result)
        workersEnd()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        assertEquals(qrLink, web.getStringExtra("web_url"))
        // Reading the code saves no picture.
        assertTrue(saved("downpic").isEmpty())

        activity.page(1)
        // The plain picture's menu has only two rows and no decoded result.
        val menu = activity.menu(1, 2)
        assertEquals(null, activity.result)
        // "Send to friend" opens the share screen and leaves the tapped message in ConfigParams
        // for it to read.
        menu.row("发送给朋友").performClick()
        assertEquals(ShareMsgActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(listOf(plain), ConfigParams.v2TIMMessages)
        assertEquals(plain, ConfigParams.messageInfos.single().timMessage)

        // The menu's save-picture row writes the plain picture just as the download button does.
        activity.menu(1, 2).row("保存图片").performClick()
        assertArrayEquals(plainPng, saved("downpic").single().readBytes())
    }

    @Test
    fun anUnknownQrTextIsNotRecognized() {
        val (qr) = chat()
        val activity = open(qr)
        // Text in this form is not acted on: the activity shows the "not recognised" toast and
        // starts nothing.
        activity.parseQrResult("group:800001", 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("未识别出二维码", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theShareScreenForwardsTheMessagesToThePickedContacts() {
        val (qr) = chat()
        // ShareMsgActivity takes the messages to forward from ConfigParams, so they are set before
        // it is built.
        ConfigParams.v2TIMMessages = listOf(qr)
        val share = Robolectric.buildActivity(ShareMsgActivity::class.java).setup().get()
        val friend = "oc_" + Random.nextInt(100000, 999999)
        // One friend and one note are posted as if picked on the contact screen;
        // FinishShareMsgPage must then close the share screen.
        EventBus.getDefault().post(SendTransMsg().apply { userIds = listOf(friend); content = "看看" })
        EventBus.getDefault().post(FinishShareMsgPage())
        assertTrue(share.isFinishing)
        var got: List<V2TIMMessage> = emptyList()
        // got is read straight after this call, so the test expects onSuccess to have run already;
        // if onError runs, got stays empty and the assertion fails.
        im.getHistoryMessageList(V2TIMMessageListGetOption().apply { userID = friend }, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { got = t }
            override fun onError(code: Int, desc: String?) {}
        })
        // The note comes first, then the picture; a picture message has no textElem, so its path
        // is compared instead.
        assertEquals(listOf("看看", "$base/qr.png"), got.map { it.textElem?.text ?: it.imageElem.path })
    }
}
