/*
 * The start command's seed data (README): what the host puts into the backend and IM stand-ins at
 * start, through their own calls, so that each screen has something to act on. The signed-up user,
 * three friends, a group of theirs and one they are in, their posts over two years (more than a
 * page), a friend's post, notices, a web sign-in waiting for its scan and a chat with a friend that
 * holds two pictures (one a QR code) and a video as local files. Prints the ids a user needs.
 */
package host

import backend.Backend
import backend.GroupArea
import backend.MeArea
import backend.PeopleArea
import backend.ZoneArea
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tencent.imsdk.v2.V2TIMManager
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import java.util.GregorianCalendar
import javax.imageio.ImageIO

object Seed {

    fun into(backend: Backend) {
        val people = backend.area(PeopleArea::class.java)
        val me = backend.newUser("13800138000", "86").also { it.nickname = "老用户" }
        val (zhang, li, wang) = listOf("张三", "李四", "王五").mapIndexed { i, name ->
            backend.newUser("1380013800${i + 1}", "86").also { it.nickname = name; people.befriend(me, it) }
        }
        val groups = backend.area(GroupArea::class.java)
        val mine = groups.newGroup("老用户的群", me, zhang, li)
        val theirs = groups.newGroup("张三的群", zhang, me, wang)

        val files = Files.createTempDirectory("ourchat-seed").toFile().apply { deleteOnExit() }
        val uuid = backend.area(MeArea::class.java).newWebLogin()
        val webLogin = picture(File(files, "weblogin.png"), "http://pc.messenger.example/login?uuid=$uuid")
        val card = picture(File(files, "qrcode.png"), zhang.qrCodePath)
        val plain = picture(File(files, "plain.png"), null)
        val clip = File(files, "clip.mp4").apply { writeBytes(ByteArray(32 * 1024) { it.toByte() }); deleteOnExit() }

        val zone = backend.area(ZoneArea::class.java)
        for (day in 1..8) zone.addPost(me.userId, "去年的第${day}条", at(2025, 10, day))
        zone.addPost(me.userId, "看看这个 https://news.example/a", at(2026, 6, 1))
        zone.addPost(me.userId, "一篇文章", at(2026, 6, 2), listOf(ZoneArea.Attach(plain.path)), contentType = 2, essayId = 1)
        for (n in 1..3) zone.addPost(me.userId, "${n}张图", at(2026, 6, 2 + n), List(n) { ZoneArea.Attach(plain.path) })
        zone.addPost(zhang.userId, "张三的动态", at(2026, 7, 1), listOf(ZoneArea.Attach(card.path)))

        people.addNotice(1, "欢迎使用", "这是一条文字公告")
        people.addNotice(2, "图片公告", picture = plain.path)
        people.addNotice(3, "图文公告", "这是一条图文公告", plain.path)

        val im = V2TIMManager.getMessageManager()
        val chat = listOf(im.createImageMessage(card.path), im.createImageMessage(plain.path),
            im.createVideoMessage(clip.path, "mp4", 3, plain.path))
            .map { im.insertC2CMessageToLocalStorage(it, "oc_${zhang.userId}", "oc_${me.userId}", null) }

        println("seed: you ${me.userId}; friends 张三 ${zhang.userId}, 李四 ${li.userId}, 王五 ${wang.userId}")
        println("seed: groups ${mine.groupId} (yours, with 张三 and 李四), ${theirs.groupId} (张三's, with you and 王五)")
        println("seed: web sign-in uuid $uuid, its QR code ${webLogin.path}")
        println("seed: the chat with 张三 (msgUserId ${zhang.userId}): msgId ${chat.joinToString()} (a QR code, a picture, a video)")
    }

    private fun at(year: Int, month: Int, day: Int) = (GregorianCalendar(year, month - 1, day).timeInMillis / 1000).toInt()

    /** A PNG of the QR code of text, or a plain grey one without text. */
    private fun picture(file: File, text: String?): File {
        val size = 240
        val code = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, size, size) }
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until size) for (y in 0 until size) {
            image.setRGB(x, y, if (code == null) 0x9E9E9E else if (code[x, y]) 0 else 0xFFFFFF)
        }
        ImageIO.write(image, "png", file)
        file.deleteOnExit()
        return file
    }
}
