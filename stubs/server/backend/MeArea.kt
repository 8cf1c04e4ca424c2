/*
 * The backend stand-in's Me area (see Backend): the user's own profile edits (nickname, avatar,
 * signature, the ID that may change once), privacy settings, a new QR code, account deletion, the
 * app's newest release, the system settings (group limits), and the web version's sign-in, which the
 * phone confirms by scanning the code that the web page shows.
 */
package backend

import java.util.UUID

class MeArea(val backend: Backend) {

    class Release(val version: String, val updateInfo: String, val isForceUpdate: Int, val packageUrl: String)

    /** The newest release that the app can update to; null: the installed app is the newest. */
    var release: Release? = null
    /** The system settings by key. */
    val settings = linkedMapOf("manager_limit" to "5", "mutisend_limit" to "200")
    /** Uploaded avatars by their URL. */
    val avatars = HashMap<String, ByteArray>()
    /** The web version's sign-in codes: uuid -> the user who confirmed it, null while it waits. */
    val webLogins = HashMap<String, Int?>()
    private val privacy = HashMap<Int, LinkedHashMap<String, Int>>()

    /** The user's privacy and notice settings, 1 on and 0 off. */
    fun privacyOf(user: Backend.User): LinkedHashMap<String, Int> = privacy.getOrPut(user.userId) {
        linkedMapOf("fromCard" to 1, "fromCellphone" to 1, "fromId" to 1, "fromQrcode" to 1, "needVerify" to 1,
            "openNotice" to 1, "showNoticeInfo" to 1, "openVoice" to 1, "openShock" to 1, "showCellphone" to 1)
    }

    /** A new sign-in code, as the web page shows it in its QR code (WEB_URL/login?uuid=…). */
    fun newWebLogin(): String = UUID.randomUUID().toString().also { webLogins[it] = null }

    /** Why id can't be the user's ID, or null. */
    private fun idProblem(id: String, user: Backend.User): String? = when {
        id.isEmpty() -> "ID不能为空"
        !Regex("[A-Za-z][A-Za-z0-9_]{5,19}").matches(id) -> "ID须以字母开头，由6-20位字母、数字或下划线组成"
        backend.users.any { it !== user && it.id.equals(id, ignoreCase = true) } -> "该ID已被使用"
        else -> null
    }

    init {
        backend.route("v1/users/updateUserInfo") { call ->
            val user = call.user ?: return@route backend.reply(2002, "请先登录")
            val id = call.str("id")
            val avatar = call.files.entries.firstOrNull { it.key.startsWith("avatar#") }
            when {
                id != null -> {
                    if (user.idChanged == 1) return@route backend.reply(2001, "ID仅限修改一次")
                    idProblem(id, user)?.let { return@route backend.reply(2001, it) }
                    user.id = id
                    user.idChanged = 1
                    backend.ok(id)
                }
                avatar != null -> {
                    user.avatar = "https://img.chatservice.example/avatar/${user.userId}_${avatars.size + 1}.png"
                    avatars[user.avatar] = avatar.value
                    backend.ok(user.avatar)
                }
                call.str("nickname")?.isBlank() == true -> backend.reply(2001, "昵称不能为空")
                else -> {
                    call.str("nickname")?.let { user.nickname = it }
                    call.str("sign")?.let { user.sign = it }
                    call.str("location")?.let { user.location = it }
                    if (call.str("gender") != null) user.gender = call.int("gender")
                    backend.ok(user.nickname)
                }
            }
        }
        backend.route("v1/users/checkUserIdCanUse") { call ->
            val user = call.user ?: return@route backend.reply(2002, "请先登录")
            idProblem(call.str("id") ?: "", user)?.let { backend.reply(2001, it) } ?: backend.ok(message = "该ID可以使用")
        }
        backend.route("v1/users/resetQrCode") { call ->
            val user = call.user ?: return@route backend.reply(2002, "请先登录")
            user.qrCodePath = "https://qr.chatservice.example/u/${user.userId}?v=" + UUID.randomUUID().toString().take(8)
            backend.ok(user.qrCodePath)
        }
        // one or more settings a call; the reply carries the (first) new value
        backend.route("v1/users/updateUserAuthKeyById") { call ->
            val user = call.user ?: return@route backend.reply(2002, "请先登录")
            val mine = privacyOf(user)
            val keys = call.params.keys.filter { it in mine }
            if (keys.isEmpty() || keys.any { call.str(it) != "0" && call.str(it) != "1" }) return@route backend.reply(2001, "设置有误")
            keys.forEach { mine[it] = call.int(it) }
            backend.ok(mine[keys.first()])
        }
        backend.route("v1/users/loginOff") { call ->
            val user = call.user ?: return@route backend.reply(2002, "请先登录")
            backend.users.remove(user)
            user.token = ""
            privacy.remove(user.userId)
            backend.ok(message = "账号已注销")
        }
        backend.route("v1/system/version") {
            backend.ok(release?.let {
                linkedMapOf("version" to it.version, "updateInfo" to it.updateInfo,
                    "isForceUpdate" to it.isForceUpdate, "packageUrl" to it.packageUrl)
            })
        }
        backend.route("v1/system/getSystemSettingBySetKey") { call ->
            settings[call.str("key")]?.let { backend.ok(it) } ?: backend.reply(2001, "没有这项设置")
        }
        backend.route("v1/users/scanLogin") { call ->
            val user = call.user ?: return@route linkedMapOf("code" to 2002, "msg" to "请先登录")
            val uuid = call.str("uuid") ?: ""
            when {
                !webLogins.containsKey(uuid) -> linkedMapOf("code" to 2001, "msg" to "二维码已失效，请刷新网页后重新扫码")
                webLogins[uuid] != null -> linkedMapOf("code" to 2001, "msg" to "二维码已被使用")
                else -> {
                    webLogins[uuid] = user.userId
                    linkedMapOf("code" to 2000, "msg" to "登录成功")
                }
            }
        }
    }
}
