/*
 * The backend stand-in's people (see Backend): friendships in memory, each side with its own remark
 * and the way it added the other; a user's friend list, the relation behind a chat id, a user's home
 * page as the caller sees it (the caller's own without friendUserId, with their account and the
 * settings of MeArea), and the official notices, newest page first, each page in time order.
 */
package backend

class PeopleArea(val backend: Backend) {

    /** What owner knows of one friend: the remark, how it was added (fromType), whether owner hides its posts from them. */
    class Friend(val friendId: Int, var remark: String, var fromType: Int) {
        var shield = 0
        val createdAt = (System.currentTimeMillis() / 1000).toInt()
    }

    /** One official notice; type 1 text, 2 picture, 3 picture with text. */
    class Notice(val id: Int, val type: Int, val title: String, val content: String, val picture: String, val createdAt: Int)

    val friends = HashMap<Int, MutableList<Friend>>()
    val blacks = HashSet<Pair<Int, Int>>()            // (owner, the user owner blacklisted)
    val notices = mutableListOf<Notice>()
    val noticeMuted = HashSet<Int>()                  // users who don't receive the notices
    private val lastSeen = HashMap<Int, Long>()       // user -> their latest request here, ms

    fun friend(owner: Int, other: Int): Friend? = friends[owner]?.firstOrNull { it.friendId == other }

    /** Makes a and b friends; each side gets its own remark of the other. */
    fun befriend(a: Backend.User, b: Backend.User, remarkOfB: String = "", remarkOfA: String = "", fromType: Int = 1) {
        friends.getOrPut(a.userId) { mutableListOf() }.add(Friend(b.userId, remarkOfB, fromType))
        friends.getOrPut(b.userId) { mutableListOf() }.add(Friend(a.userId, remarkOfA, fromType))
    }

    fun addNotice(type: Int, title: String, content: String = "", picture: String = "", createdAt: Int = (System.currentTimeMillis() / 1000).toInt()) =
        Notice(notices.size + 1, type, title, content, picture, createdAt).also { notices.add(it) }

    private fun signedIn(call: Backend.Call): Backend.User? =
        call.user?.also { lastSeen[it.userId] = System.currentTimeMillis() }

    private fun onlineAt(userId: Int): String {
        val minutes = (System.currentTimeMillis() - (lastSeen[userId] ?: return "未知")) / 60000
        return when {
            minutes < 5 -> "刚刚在线"
            minutes < 60 -> "${minutes}分钟前在线"
            minutes < 24 * 60 -> "${minutes / 60}小时前在线"
            else -> "${minutes / (24 * 60)}天前在线"
        }
    }

    init {
        backend.route("v1/usersFriend/getUserFriendList") { call ->
            val user = signedIn(call) ?: return@route backend.reply(2002, "请先登录")
            val mine = friends[user.userId].orEmpty().let { if (call.int("orderType") == 2) it.reversed() else it }
            val list = mine.mapNotNull { f ->
                val other = backend.userById(f.friendId) ?: return@mapNotNull null
                linkedMapOf("userId" to other.userId, "avatar" to other.avatar,
                    "remarkName" to f.remark.ifEmpty { other.nickname }, "createdAt" to f.createdAt.toString())
            }
            linkedMapOf("code" to 2000, "message" to "成功", "friendCount" to list.size,
                "userFriendList" to linkedMapOf("list" to list))
        }

        backend.route("v1/usersFriend/getFriendChatInfo") { call ->
            val user = signedIn(call) ?: return@route backend.reply(2002, "请先登录")
            val other = backend.userById(call.int("friendUserId")) ?: return@route backend.reply(2001, "用户不存在")
            backend.ok(linkedMapOf("userId" to other.userId.toString(),
                "relationShip" to if (friend(user.userId, other.userId) != null) 0 else 1))
        }

        backend.route("v1/users/getUserHomePageInfo") { call ->
            val user = signedIn(call) ?: return@route backend.reply(2002, "请先登录")
            val target = if (call.int("friendUserId") == 0) user else backend.userById(call.int("friendUserId"))
                ?: return@route backend.reply(2001, "用户不存在")
            val mine = friend(user.userId, target.userId)
            val data = linkedMapOf(
                "id" to target.id, "nickname" to target.nickname, "remarkName" to (mine?.remark ?: ""),
                "avatar" to target.avatar, "gender" to target.gender, "onlineAt" to onlineAt(target.userId),
                "location" to target.location, "sign" to target.sign, "isFriend" to if (mine != null) 1 else 0,
                "fromType" to (mine?.fromType ?: 0), "channelName" to null,
                "isBlack" to if (blacks.contains(user.userId to target.userId)) 1 else 0, "status" to target.status,
                // the number shows to friends and to the user themself
                "cellphone" to if (mine != null || target == user) target.cellphone else "", "zone" to target.zone,
                "friendRequestMsgViews" to emptyList<Any>())
            // the user's own page also carries what only they see: their account and settings
            val own = target == user
            if (own) data += linkedMapOf("userId" to user.userId, "idChanged" to user.idChanged, "qrcode" to user.qrCodePath)
            linkedMapOf("code" to 2000, "message" to "成功", "data" to data, "attaches" to emptyList<Any>(),
                "beShield" to (friend(target.userId, user.userId)?.shield ?: 0),
                "privacyConfig" to if (own) backend.area(MeArea::class.java).privacyOf(user) else null)
        }

        backend.route("v1/notice/getNoticeList") { call ->
            val user = signedIn(call) ?: return@route backend.reply(2002, "请先登录")
            val newestFirst = notices.sortedWith(compareByDescending<Notice> { it.createdAt }.thenByDescending { it.id })
            val page = newestFirst.drop((call.int("pageNum", 1) - 1) * PAGE_SIZE).take(PAGE_SIZE).reversed()
            linkedMapOf("code" to 2000, "message" to "成功", "receiveMsg" to if (user.userId in noticeMuted) 0 else 1,
                "data" to linkedMapOf("totalPage" to (notices.size + PAGE_SIZE - 1) / PAGE_SIZE, "list" to page))
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
