/*
 * The backend stand-in's groups (see Backend): groups and their members in memory, the group info,
 * disband, exit, removing members, managers, permissions and each member's do-not-disturb. Every
 * call checks the caller's role in the group as the server does: 10 owner, 5 manager, 1 member.
 */
package backend

class GroupArea(val backend: Backend) {

    class Member(val userId: Int, var role: Int) {
        var disturb = 0
    }

    class Group(val groupId: String, var name: String) {
        var avatar = ""
        var intro = ""
        var qrCode = ""
        var status = 1                 // 0: stopped
        var forbidSend = 0             // 0: all may send / invite / change the info; 1: owner and managers
        var forbidInvite = 0
        var forbidChange = 0
        val members = mutableListOf<Member>()
        fun member(userId: Int) = members.firstOrNull { it.userId == userId }
    }

    val groups = LinkedHashMap<String, Group>()
    private var nextGroupId = 101

    /** A new group of the owner and the members (role 1). */
    fun newGroup(name: String, owner: Backend.User, vararg members: Backend.User): Group {
        val group = Group((nextGroupId++).toString(), name)
        group.qrCode = (800000 + group.groupId.toInt()).toString()
        group.members.add(Member(owner.userId, OWNER))
        members.forEach { group.members.add(Member(it.userId, MEMBER)) }
        groups[group.groupId] = group
        return group
    }

    /** Runs block for a signed-in member of an existing group; else the refusal. */
    private fun inGroup(call: Backend.Call, block: (Group, Member) -> Any?): Any? {
        val user = call.user ?: return backend.reply(4001, "请先登录")
        val group = groups[call.str("groupId")] ?: return backend.reply(2001, "群组不存在")
        val me = group.member(user.userId) ?: return backend.reply(2002, "你已不在该群组中")
        return block(group, me)
    }

    init {
        backend.route("v1/group/getGroupInfo") { call ->
            inGroup(call) { group, me ->
                backend.ok(linkedMapOf(
                    "groupName" to group.name,
                    "groupAvatar" to group.avatar,
                    "introduce" to group.intro,
                    "memberInfo" to "${group.members.size}人",
                    "groupQrCode" to group.qrCode,
                    "isDisturb" to me.disturb,
                    "groupStatus" to group.status,
                    "allForbiddenSend" to group.forbidSend,
                    "allForbiddenInvite" to group.forbidInvite,
                    "allForbiddenChange" to group.forbidChange,
                    "groupMemberViewList" to group.members.sortedByDescending { it.role }.map {
                        val user = backend.userById(it.userId)
                        linkedMapOf("userId" to it.userId, "groupRole" to it.role,
                            "nickname" to user?.nickname, "avatar" to user?.avatar)
                    }
                ))
            }
        }
        backend.route("v1/group/removeGroup") { call ->
            inGroup(call) { group, me ->
                if (me.role != OWNER) return@inGroup backend.reply(2003, "只有群主可以解散群聊")
                groups.remove(group.groupId)
                backend.ok()
            }
        }
        backend.route("v1/group/quiteGroup") { call ->
            inGroup(call) { group, me ->
                if (me.role == OWNER) return@inGroup backend.reply(2003, "群主不能退出群聊，请先解散")
                group.members.remove(me)
                backend.ok()
            }
        }
        backend.route("v1/group/removeMember") { call ->
            inGroup(call) { group, me ->
                val target = group.member(call.int("memberUserId")) ?: return@inGroup backend.reply(2004, "该用户不在群中")
                val may = (me.role == OWNER && target.role != OWNER) || (me.role == MANAGER && target.role == MEMBER)
                if (!may) return@inGroup backend.reply(2003, "没有权限移出该成员")
                group.members.remove(target)
                backend.ok()
            }
        }
        backend.route("v1/group/addManager") { call ->
            inGroup(call) { group, me ->
                if (me.role != OWNER) return@inGroup backend.reply(2003, "只有群主可以设置管理员")
                val targets = (call.str("managerIds") ?: "").split(',').map { group.member(it.trim().toIntOrNull() ?: 0) }
                if (targets.isEmpty() || targets.any { it == null || it.role != MEMBER }) {
                    return@inGroup backend.reply(2004, "只能将群成员设为管理员")
                }
                targets.forEach { it!!.role = MANAGER }
                backend.ok()
            }
        }
        backend.route("v1/group/removeManager") { call ->
            inGroup(call) { group, me ->
                if (me.role != OWNER) return@inGroup backend.reply(2003, "只有群主可以移除管理员")
                val target = group.member(call.int("managerId"))
                if (target == null || target.role != MANAGER) return@inGroup backend.reply(2004, "该用户不是管理员")
                target.role = MEMBER
                backend.ok()
            }
        }
        // The user's do-not-disturb ("sorts"), or the permissions (each 0 or 1, -1 if not sent).
        backend.route("v1/group/updateGroupInfo") { call ->
            inGroup(call) { group, me ->
                if (call.str("sorts") != null) {
                    me.disturb = call.int("sorts")
                    return@inGroup backend.ok(me.disturb)
                }
                val asked = linkedMapOf("sendMsg" to call.int("sendMsg", -1),
                    "inviteFri" to call.int("inviteFri", -1), "editInfo" to call.int("editInfo", -1))
                if (me.role != OWNER && me.role != MANAGER) {
                    return@inGroup backend.reply(2003, "只有群主和管理员可以修改群权限", asked)
                }
                asked["sendMsg"]!!.takeIf { it != -1 }?.let { group.forbidSend = it }
                asked["inviteFri"]!!.takeIf { it != -1 }?.let { group.forbidInvite = it }
                asked["editInfo"]!!.takeIf { it != -1 }?.let { group.forbidChange = it }
                backend.ok(asked)
            }
        }
    }

    companion object {
        const val OWNER = 10
        const val MANAGER = 5
        const val MEMBER = 1
    }
}
