/*
 * Part of the backend stand-in (see Backend): sign-in. Numbers are checked, SMS codes are made and
 * "sent" (printed, as an SMS gateway would deliver them), verified, and logins start sessions with
 * an IM signature in the IM stand-in's format (TUILogin.userSig). Also the do-not-disturb list
 * fetched after a login, and the address that mails about missing codes go to.
 */
package backend

import com.tencent.qcloud.tuicore.TUILogin
import kotlin.random.Random

class SignInArea(val backend: Backend) {
    /** The last code sent to each number, keyed "zone cellphone". */
    val codes = HashMap<String, String>()
    /** How long the IM signatures issued here stay valid. */
    var userSigSeconds = 7 * 24 * 3600L
    /** Each user's do-not-disturb chats (IM ids). */
    val freeUserIds = HashMap<Int, MutableList<String>>()
    var mailTo = "help@ourchat.example"

    fun userOf(zone: String, cellphone: String) = backend.users.firstOrNull { it.zone == zone && it.cellphone == cellphone }

    /** Makes a code for the number and "sends" it. */
    fun sendCode(zone: String, cellphone: String): String {
        val code = String.format("%06d", Random.nextInt(1000000))
        codes["$zone $cellphone"] = code
        println("[SMS to +$zone $cellphone] 验证码 $code")
        return code
    }

    /** +86: 11 digits starting with 1; other zones: 7 to 11 digits. */
    private fun validNumber(zone: String, cellphone: String) =
        cellphone.all { it.isDigit() } && zone.isNotEmpty() && zone.all { it.isDigit() } &&
            if (zone == "86") cellphone.length == 11 && cellphone.startsWith("1") else cellphone.length in 7..11

    private fun codeIsRight(call: Backend.Call): Boolean {
        val code = codes["${call.str("zone")} ${call.str("cellphone")}"]
        return code != null && code == call.str("smsCode")
    }

    private fun newUserSig(user: Backend.User): String =
        TUILogin.userSig("oc_${user.userId}", System.currentTimeMillis() / 1000 + userSigSeconds)

    init {
        backend.route("v1/users/checkCellphoneRegister") { call ->
            val zone = call.str("zone") ?: ""
            val cellphone = call.str("cellphone") ?: ""
            if (!validNumber(zone, cellphone)) return@route backend.reply(2002, "请输入正确的手机号码")
            sendCode(zone, cellphone)
            if (userOf(zone, cellphone) != null) backend.reply(2000, "已注册") else backend.reply(2001, "未注册")
        }
        backend.route("v1/smsCode/sendSmsMsg") { call ->
            val zone = call.str("zone") ?: ""
            val cellphone = call.str("cellphone") ?: ""
            val user = userOf(zone, cellphone)
            when {
                !validNumber(zone, cellphone) -> backend.reply(2002, "请输入正确的手机号码")
                call.int("smsType") == 1 && user != null -> backend.reply(2002, "该号码已注册")
                call.int("smsType") == 2 && user == null -> backend.reply(2002, "该号码未注册")
                call.int("smsType") == 3 && (call.user == null || call.user != user) -> backend.reply(2002, "不是当前账号的手机号")
                call.int("smsType") == 4 && user != null -> backend.reply(2002, "该号码已被绑定")
                else -> backend.ok().also { sendCode(zone, cellphone) }
            }
        }
        backend.route("v1/users/verifySmsCode") { call ->
            if (codeIsRight(call)) backend.ok() else backend.reply(2001, "验证码错误")
        }
        backend.route("v1/users/verifySmsCodeWithNewCellphone") { call ->
            val user = call.user ?: return@route backend.reply(2002, "请先登录")
            val zone = call.str("zone") ?: ""
            val cellphone = call.str("cellphone") ?: ""
            when {
                !codeIsRight(call) -> backend.reply(2001, "验证码错误")
                userOf(zone, cellphone) != null -> backend.reply(2002, "该号码已被绑定")
                else -> {
                    codes.remove("$zone $cellphone")
                    user.zone = zone
                    user.cellphone = cellphone
                    backend.ok()
                }
            }
        }
        backend.route("v1/users/login") { call ->
            val zone = call.str("zone") ?: ""
            val cellphone = call.str("cellphone") ?: ""
            val user = userOf(zone, cellphone) ?: return@route backend.reply(2001, "该号码未注册")
            if (!codeIsRight(call)) return@route backend.reply(2003, "验证码错误")
            codes.remove("$zone $cellphone")
            backend.signIn(user)
            user.userSig = newUserSig(user)
            backend.ok(linkedMapOf(
                "avatar" to user.avatar, "cellphone" to user.cellphone, "createdAt" to user.createdAt,
                "id" to user.id, "nickname" to user.nickname, "offAt" to 0, "qrCodePath" to user.qrCodePath,
                "sign" to user.sign, "status" to user.status, "token" to user.token, "userId" to user.userId,
                "userSig" to user.userSig, "zone" to (user.zone.toIntOrNull() ?: 0)
            ), "登录成功")
        }
        backend.route("v1/users/getUserSig") { call ->
            val user = call.user ?: return@route backend.reply(2002, "登录已失效，请重新登录")
            user.userSig = newUserSig(user)
            linkedMapOf("code" to 2000, "message" to "成功", "userSig" to user.userSig)
        }
        backend.route("v1/smsCode/getReceiveMailMessage") { backend.ok(mailTo) }
        backend.route("v1/freeDisturb/getList") { call ->
            val user = call.user ?: return@route backend.reply(2002, "登录已失效，请重新登录")
            backend.ok(freeUserIds[user.userId] ?: emptyList<String>())
        }
    }
}
