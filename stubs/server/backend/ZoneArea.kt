/*
 * The zone (posts) of the backend stand-in: posts with their pictures, likes and comments, in
 * memory. getPostList answers a page (newest first) of all posts, of one user's (friendUserId) or
 * the one post asked for (postId); only a post's author may remove it. Reports (feedback on an
 * object) are kept as they arrive.
 */
package backend

class ZoneArea(val backend: Backend) {

    class Attach(val attachPath: String, val width: Int = 120, val height: Int = 160)

    class Comment(val userId: Int, val content: String)

    class Post(
        val postId: Int,
        val userId: Int,
        val content: String,
        val createdAt: Int,
        val attaches: List<Attach>,
        val contentType: Int,
        val essayId: Int,
    ) {
        val likes = mutableListOf<Int>()
        val comments = mutableListOf<Comment>()
    }

    val posts = mutableListOf<Post>()
    val reports = mutableListOf<Map<String, String>>()
    var pageSize = 10
    private var nextPostId = 1

    fun addPost(
        userId: Int, content: String, createdAt: Int, attaches: List<Attach> = emptyList(),
        contentType: Int = 1, essayId: Int = 0,
    ): Post = Post(nextPostId++, userId, content, createdAt, attaches, contentType, essayId).also { posts.add(it) }

    private fun nickname(userId: Int) = backend.userById(userId)?.nickname ?: ""

    /** A post as the app reads it, seen by the user me. */
    private fun view(post: Post, me: Backend.User) = linkedMapOf(
        "postId" to post.postId,
        "userId" to post.userId,
        "nickname" to nickname(post.userId),
        "avatar" to (backend.userById(post.userId)?.avatar ?: ""),
        "content" to post.content,
        "contentType" to post.contentType,
        "essayId" to post.essayId,
        "createdAt" to post.createdAt,
        "rangeType" to 1,
        "isLike" to if (me.userId in post.likes) 1 else 0,
        "likeNames" to post.likes.joinToString(",") { nickname(it) },
        "likeUserIds" to post.likes.joinToString(","),
        "attaches" to post.attaches,
        "postComments" to post.comments.map { mapOf("nickname" to nickname(it.userId), "content" to it.content) },
    )

    init {
        backend.route("v1/post/getPostList") { call ->
            val me = call.user ?: return@route backend.reply(4001, "请先登录")
            val postId = call.int("postId")
            val friendUserId = call.int("friendUserId")
            val chosen = posts.filter {
                (postId == 0 || it.postId == postId) && (friendUserId == 0 || it.userId == friendUserId)
            }.sortedByDescending { it.createdAt }
            val page = maxOf(1, call.int("pageNum", 1))
            val list = chosen.drop((page - 1) * pageSize).take(pageSize).map { view(it, me) }
            backend.ok(mapOf("list" to list, "totalPage" to (chosen.size + pageSize - 1) / pageSize))
        }
        backend.route("v1/post/removePost") { call ->
            val me = call.user ?: return@route backend.reply(4001, "请先登录")
            val post = posts.firstOrNull { it.postId == call.int("postId") }
            when {
                post == null -> backend.reply(2001, "动态不存在")
                post.userId != me.userId -> backend.reply(2002, "只能删除自己的动态")
                else -> {
                    posts.remove(post)
                    backend.ok(post.postId)
                }
            }
        }
        backend.route("v1/post/addLike") { call -> like(call, true) }
        backend.route("v1/post/removeLike") { call -> like(call, false) }
        backend.route("v1/post/addComment") { call ->
            val me = call.user ?: return@route backend.reply(4001, "请先登录")
            val post = posts.firstOrNull { it.postId == call.int("postId") }
            val content = call.str("content").orEmpty()
            when {
                post == null -> backend.reply(2001, "动态不存在")
                content.isBlank() -> backend.reply(2003, "评论内容不能为空")
                else -> {
                    post.comments.add(Comment(me.userId, content))
                    backend.ok(mapOf("nickname" to me.nickname, "content" to content))
                }
            }
        }
        backend.route("v1/userFeedback/addFeedback") { call ->
            if (call.user == null) return@route backend.reply(4001, "请先登录")
            reports.add(call.params + ("userId" to call.user!!.userId.toString()))
            backend.ok()
        }
    }

    private fun like(call: Backend.Call, like: Boolean): Any {
        val me = call.user ?: return backend.reply(4001, "请先登录")
        val post = posts.firstOrNull { it.postId == call.int("postId") } ?: return backend.reply(2001, "动态不存在")
        post.likes.remove(me.userId)
        if (like) post.likes.add(me.userId)
        return backend.ok(post.likes.size)
    }
}
