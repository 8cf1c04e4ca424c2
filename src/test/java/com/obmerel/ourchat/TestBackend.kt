/*
 * Test helpers shared by the Robolectric tests. TestBackend runs one backend.Backend at a time,
 * points RetrofitClient at it through a system property, and signs a user in on both the backend
 * and the device store. waitFor drives the main looper until asynchronous results land. start()
 * must come before signIn, which takes the returned Backend.
 */
package com.obmerel.ourchat

import android.os.Looper
import backend.Backend
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.tencent.mmkv.MMKV
import org.robolectric.Shadows.shadowOf

/** The backend stand-in for tests: a fresh one per test, with RetrofitClient pointed at it. */
object TestBackend {
    private var current: Backend? = null

    fun start(): Backend {
        // Stopping the previous backend first leaves only one server running and gives each caller
        // fresh state.
        current?.stop()
        val backend = Backend()
        // The address backend.start() returns becomes the Retrofit base URL through this system
        // property.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, backend.start())
        current = backend
        return backend
    }

    /** A user of the backend, signed in on this device as the app stores a login. */
    fun signIn(backend: Backend, cellphone: String, nickname: String = "用户$cellphone"): Backend.User {
        val user = backend.signIn(backend.newUser(cellphone, "86").also { it.nickname = nickname })
        // These MMKV keys form the login the app reads back, so screens opened afterwards act as
        // this user.
        MMKV.defaultMMKV().encode("user_id", user.userId)
        MMKV.defaultMMKV().encode("sign_token", user.token)
        MMKV.defaultMMKV().encode("user_phone", cellphone)
        MMKV.defaultMMKV().encode("user_zone", "86")
        MMKV.defaultMMKV().encode("user_name", nickname)
        MMKV.defaultMMKV().encode("user_ourid", user.id)
        return user
    }
}

/** Runs the main looper until the condition holds: requests answer on Rx's io threads. */
fun waitFor(what: String = "the condition", timeoutMs: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each pass runs whatever the io threads posted to the main looper, then sleeps 10 ms; the
        // default timeout gives about 20 s of polling before the AssertionError.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}
