/*
 * Stand-in for the app's server, which can't be had here. A small HTTP server on this machine that
 * answers the endpoints the app's screens call (the paths of HttpApi and ServiceApi, under the base URL
 * that the system property "ourchat.api" points RetrofitClient at). It keeps its state in memory and
 * computes every answer from the requests: nothing is canned. Replies are {code, message, data}, with
 * 2000 for success. Each area of the app registers its endpoints from its own file (see areas).
 */
package backend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

class Backend {

    /** One signed-up user of the server. */
    class User(
        val userId: Int,
        var cellphone: String,
        var zone: String,
    ) {
        var id: String = "oc$userId"          // the user's chosen, searchable ID
        var idChanged = 0
        var nickname: String = "用户$userId"
        var avatar: String = ""
        var sign: String = ""
        var gender = 0
        var location: String = ""
        var token: String = ""
        var userSig: String = ""
        var qrCodePath: String = "https://qr.chatservice.example/u/$userId"
        var status = 1
        var createdAt = (System.currentTimeMillis() / 1000).toInt()
    }

    /** A parsed request: the query, form or multipart fields in params, uploaded files in files. */
    class Call(
        val backend: Backend,
        val path: String,
        val params: Map<String, String>,
        val files: Map<String, ByteArray>,
        val token: String?,
    ) {
        fun str(name: String): String? = params[name]
        fun int(name: String, def: Int = 0): Int = params[name]?.trim()?.toIntOrNull() ?: def
        /** The signed-in user that the request's token names, or null. */
        val user: User? get() = token?.let { t -> backend.users.firstOrNull { it.token == t && t.isNotEmpty() } }
    }

    val users = mutableListOf<User>()
    private var nextUserId = 10001
    private val routes = HashMap<String, (Call) -> Any?>()
    private val areas = HashMap<Class<*>, Any>()
    private var server: HttpServer? = null
    private val gson = GsonBuilder().serializeNulls().create()

    init {
        // each area of the app adds its endpoints here
        area(VipArea::class.java)
        area(ZoneArea::class.java)
        area(GroupArea::class.java)
        area(PeopleArea::class.java)
        area(SignInArea::class.java)
        area(MeArea::class.java)
    }

    /** Registers the handler of one path (relative, as in HttpApi). Its result is sent as JSON. */
    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    /** The state object of one area, made once per backend. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> area(type: Class<T>): T = areas.getOrPut(type) {
        type.getConstructor(Backend::class.java).newInstance(this)
    } as T

    fun newUser(cellphone: String, zone: String): User =
        User(nextUserId++, cellphone, zone).also { users.add(it) }

    fun userById(userId: Int): User? = users.firstOrNull { it.userId == userId }

    /** Starts a session for the user: a new token that the app sends with each request. */
    fun signIn(user: User): User {
        user.token = UUID.randomUUID().toString()
        return user
    }

    fun ok(data: Any? = null, message: String = "成功") = reply(2000, message, data)

    fun reply(code: Int, message: String, data: Any? = null) =
        linkedMapOf("code" to code, "message" to message, "data" to data)

    /** Starts on the given port (0: any free one) of 127.0.0.1 and returns the base URL. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val status: Int
        val body: String
        try {
            val path = exchange.requestURI.path.trimStart('/')
            val handler = routes[path]
            if (handler == null) {
                status = 404
                body = gson.toJson(reply(404, "no such endpoint: $path"))
            } else {
                val params = LinkedHashMap<String, String>()
                val files = LinkedHashMap<String, ByteArray>()
                parseQuery(exchange.requestURI.rawQuery, params)
                val content = exchange.requestBody.readBytes()
                val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
                when {
                    type.startsWith("application/x-www-form-urlencoded") -> parseQuery(String(content), params)
                    type.startsWith("multipart/form-data") -> parseMultipart(content, type.substringAfter("boundary=").trim('"'), params, files)
                    type.startsWith("application/json") && content.isNotEmpty() ->
                        @Suppress("UNCHECKED_CAST")
                        (gson.fromJson(String(content), Map::class.java) as Map<String, Any?>)
                            .forEach { (k, v) -> params[k] = v.toString() }
                }
                val result = synchronized(this) {
                    handler(Call(this, path, params, files, exchange.requestHeaders.getFirst("token")))
                }
                status = 200
                body = gson.toJson(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            respond(exchange, 500, gson.toJson(reply(500, e.toString())))
            return
        }
        respond(exchange, status, body)
    }

    private fun respond(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(query: String?, into: MutableMap<String, String>) {
        if (query.isNullOrEmpty()) return
        for (pair in query.split('&')) {
            if (pair.isEmpty()) continue
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            into[key] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
    }

    private fun parseMultipart(content: ByteArray, boundary: String, params: MutableMap<String, String>, files: MutableMap<String, ByteArray>) {
        val text = String(content, Charsets.ISO_8859_1)   // one char a byte, so offsets stay byte offsets
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = part.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val value = part.substring(headerEnd + 4).removeSuffix("\r\n")
            val bytes = value.toByteArray(Charsets.ISO_8859_1)
            if (headers.contains("filename=")) {
                files[name + "#" + files.size] = bytes
            } else {
                params[name] = String(bytes, Charsets.UTF_8)
            }
        }
    }

    companion object {
        /** Runs the backend alone: `java backend.Backend [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val url = Backend().start(args.firstOrNull()?.toInt() ?: 8080)
            println("backend stand-in listening at $url")
            Thread.currentThread().join()
        }
    }
}
