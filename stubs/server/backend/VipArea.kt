/*
 * The VIP part of the backend stand-in: each user's VIP state (the expiry and the group upgrades
 * left), the plans and functions that the VIP centre shows, the pay orders (made for the chosen plan;
 * nothing is paid here, so no order makes anyone VIP) and the upgrade of a VIP's group to 500 or
 * 1000 members. Group sizes are kept here, by group id.
 */
package backend

import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class VipArea(val backend: Backend) {

    /** A plan: type 1 years, 2 months, 3 quarters; monthPrice is the price of one month of it. */
    class Plan(val id: String, val type: Int, val duration: Int, val price: Double) {
        val monthPrice = Math.round(price * 100 / (duration * (when (type) { 1 -> 12; 3 -> 3; else -> 1 }))) / 100.0
        val subject = "会员$duration" + when (type) { 1 -> "年"; 3 -> "季度"; else -> "个月" }
    }

    /** expireAt null: never a VIP. The upgrades left are a VIP's to spend, one group each. */
    class VipState {
        var expireAt: Long? = null
        var fiveHundredNum = 1
        var thousandNum = 1
    }

    class Order(val orderNo: String, val userId: Int, val plan: Plan, val payType: String)

    /** groupUpStatus: the tier reached (0 none, 1: 500, 2: 1000). */
    class GroupSize(var groupUpStatus: Int = 0, var groupScaleNum: Int = 200)

    val plans = listOf(Plan("101", 2, 1, 30.0), Plan("102", 3, 1, 78.0), Plan("103", 1, 1, 288.0))
    val functions = listOf("群规模升级", "会员标识")
    val states = HashMap<Int, VipState>()
    val orders = mutableListOf<Order>()
    val groups = HashMap<String, GroupSize>()

    fun state(user: Backend.User): VipState = states.getOrPut(user.userId) { VipState() }

    /** 1 while the VIP time lasts, 0 once it ran out, null if the user never was a VIP. */
    fun vipOpen(user: Backend.User): Int? = state(user).expireAt?.let { if (it > System.currentTimeMillis()) 1 else 0 }

    private fun notSignedIn() = backend.reply(4001, "请先登录")

    private fun newOrder(user: Backend.User, plan: Plan, payType: String) =
        Order("VIP" + System.currentTimeMillis() + orders.size, user.userId, plan, payType).also { orders.add(it) }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }

    init {
        backend.route("v1/vip/getVipInfo") { call ->
            val user = call.user ?: return@route notSignedIn()
            backend.ok(linkedMapOf(
                "userId" to user.userId,
                "userName" to user.nickname,
                "vipOpen" to vipOpen(user),
                "vipExpireTime" to state(user).expireAt?.let { SimpleDateFormat("yyyy-MM-dd").format(Date(it)) },
                "priceConfigs" to plans,
                "usersVipFunctions" to functions.map { mapOf("name" to it, "imgUrl" to "") },
            ))
        }
        backend.route("v1/vip/createAliPayOrder") { call ->
            val user = call.user ?: return@route notSignedIn()
            val plan = plans.firstOrNull { it.id == call.str("vipConfigId") } ?: return@route backend.reply(2001, "套餐不存在")
            val order = newOrder(user, plan, "ali")
            // Alipay's app payment takes an order string signed with the merchant's private key,
            // with these order fields inside biz_content; this stub returns them as plain pairs
            // with no signature.
            backend.ok("out_trade_no=${order.orderNo}&total_amount=${plan.price}&subject=${plan.subject}")
        }
        backend.route("v1/vip/createWxPayOrder") { call ->
            val user = call.user ?: return@route notSignedIn()
            val plan = plans.firstOrNull { it.id == call.str("vipConfigId") } ?: return@route backend.reply(2001, "套餐不存在")
            val order = newOrder(user, plan, "wechat")
            // The prepayid here is built from the order number, while WeChat Pay issues it in
            // reply to a unified order request. The sign is the uppercase MD5 of the sorted pairs
            // alone, while WeChat Pay appends &key= and the merchant's API key before hashing.
            val req = sortedMapOf(
                "appid" to "YOUR_WECHAT_APP_ID", "partnerid" to "1000000001", "prepayid" to "wx" + order.orderNo,
                "package" to "Sign=WXPay", "noncestr" to UUID.randomUUID().toString().replace("-", ""),
                "timestamp" to (System.currentTimeMillis() / 1000).toString(),
            )
            backend.ok(mapOf(
                "appId" to req["appid"], "partnerid" to req["partnerid"], "prepayid" to req["prepayid"],
                "package" to req["package"], "nonceStr" to req["noncestr"], "timeStamp" to req["timestamp"],
                "sign" to md5(req.entries.joinToString("&") { "${it.key}=${it.value}" }),
            ))
        }
        backend.route("v1/group/increaseGroupSize") { call ->
            val user = call.user ?: return@route notSignedIn()
            val groupId = call.str("groupId")
            val type = call.int("type")
            if (groupId.isNullOrEmpty() || type !in 1..2) return@route backend.reply(2001, "参数错误")
            if (vipOpen(user) != 1) return@route backend.reply(2002, "此功能为Vip会员功能")
            val group = groups.getOrPut(groupId) { GroupSize() }
            if (group.groupUpStatus >= type) return@route backend.reply(2003, "该群已升级")
            val state = state(user)
            if ((if (type == 1) state.fiveHundredNum else state.thousandNum) <= 0) return@route backend.reply(2004, "升级次数已用完")
            if (type == 1) state.fiveHundredNum-- else state.thousandNum--
            group.groupUpStatus = type
            group.groupScaleNum = if (type == 1) 500 else 1000
            backend.ok(type)
        }
    }
}
