/*
 * The start command's host (README): Robolectric plays the phone. Starts the backend stand-in,
 * launches SplashActivity as a launcher would, prints each screen it reaches (activity, dialogs,
 * visible texts, toasts) and acts on it from stdin, one command a line:
 *   type ID TEXT   types TEXT into the field ID, a key at a time (focus may move on, as on a phone)
 *   tap ID|TEXT    taps the view (or list row) with that id name or that text
 *   back | wait [SECONDS] | quit
 * The backend prints each SMS code it "sends". Run with: mvn -B -q test-compile exec:java
 */
package host

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import backend.Backend
import com.obmerel.ourchat.java.utils.http.RetrofitClient
import com.obmerel.ourchat.kotlin.activity.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.system.exitProcess

object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(Request.method(Phone::class.java, "run"))
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class Phone {
    private class Open(val controller: ActivityController<Activity>, val requester: Activity?, val requestCode: Int)

    private val stack = mutableListOf<Open>()
    private var toasts = 0
    private var background = false
    private val requests = mutableListOf<Triple<Intent, Activity, Int>>()

    @Test
    fun run() {
        val backend = Backend()
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, backend.start())
        backend.newUser("13800138000", "86").nickname = "老用户"
        println("backend stand-in running; a signed-up user: +86 13800138000 (any other valid number is new)")
        launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name), null, 0)
        pass(2.0)
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val words = (input.readLine() ?: break).trim().split(Regex("\\s+"), 3)
            try {
                when (words[0]) {
                    "type" -> type(words[1], words.getOrElse(2) { "" })
                    "tap" -> tap(words.drop(1).joinToString(" "))
                    "back" -> back()
                    "wait" -> pass(words.getOrNull(1)?.toDoubleOrNull() ?: 1.0)
                    "quit" -> break
                    "" -> {}
                    else -> println("commands: type ID TEXT | tap ID|TEXT | back | wait [SECONDS] | quit")
                }
            } catch (e: Exception) {
                println("! $e")
            }
            pass(1.0)
            show()
        }
        backend.stop()
    }

    private fun top(): Activity? = stack.lastOrNull()?.controller?.get()

    /** The dialogs showing over the top screen, the newest first. */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().distinct()
        .filter { it.isShowing && owner(it.context) === top() }.reversed()

    private fun owner(context: Context): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let { owner(it) }

    /** Lets the time pass in steps, then waits until the requests have been answered (half a second of quiet). */
    private fun pass(seconds: Double) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat((seconds * 10).toInt().coerceAtLeast(1)) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
            route()
        }
        var quiet = 0
        while (quiet < 10) {
            Thread.sleep(50)
            if (looper.isIdle) quiet++ else quiet = 0
            looper.idle()
            route()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent, requester: Activity?, requestCode: Int) {
        val cls = Class.forName(intent.component?.className ?: run {
            println("(opens outside the app: $intent)")
            return
        }) as Class<Activity>
        stack.lastOrNull()?.controller?.let { if (!it.get().isFinishing) it.pause().stop() }
        stack.add(Open(Robolectric.buildActivity(cls, intent).setup(), requester, requestCode))
    }

    private fun route() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val done = stack.firstOrNull { it.controller.get().isFinishing }
            if (done != null) {
                val activity = done.controller.get()
                val wasTop = done === stack.last()
                if (wasTop) done.controller.pause()
                done.controller.stop().destroy()
                stack.remove(done)
                done.requester?.takeIf { !it.isFinishing }?.let {
                    shadowOf(it).callOnActivityResult(done.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                }
                if (wasTop && stack.isNotEmpty() && app.peekNextStartedActivity() == null) stack.last().controller.restart().resume()
                continue
            }
            for (o in stack) while (true) {
                val request = shadowOf(o.controller.get()).nextStartedActivityForResult ?: break
                if (request.requestCode >= 0) requests.add(Triple(request.intent, o.controller.get(), request.requestCode))
            }
            val started = app.nextStartedActivity ?: break
            val request = requests.firstOrNull { it.first.filterEquals(started) }?.also { requests.remove(it) }
            launch(started, request?.second, request?.third ?: 0)
        }
        if (stack.any { shadowOf(it.controller.get()).isTaskMovedToBack } && !background) {
            background = true
            println("(the app went to the background)")
        }
    }

    private fun show() {
        println("== ${top()?.javaClass?.simpleName ?: "(no screen)"}")
        top()?.window?.decorView?.let { dump(it) }
        dialogs().reversed().forEach { println("-- dialog"); dump(it.window!!.decorView) }
        while (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount()
            println("-- toast: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun dump(v: View) {
        if (!v.isShown) return
        val id = idName(v)?.let { " [$it]" } ?: ""
        when {
            v is EditText -> println("  field$id: ${v.text}" + if (v.text.isEmpty() && v.hint != null) "(${v.hint})" else "")
            v is TextView -> if (v.text.isNotEmpty()) println("  ${v.text}$id")
            v is ImageView -> if (id.isNotEmpty()) println("  (image)$id")
            v is ViewGroup -> {
                if (v.isClickable && id.isNotEmpty()) println("  (tap)$id")
                for (i in 0 until v.childCount) dump(v.getChildAt(i))
            }
        }
    }

    private fun find(v: View, key: String): View? {
        if (!v.isShown) return null
        if (idName(v) == key || (v is TextView && v.text.toString() == key)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), key)?.let { return it }
        return null
    }

    private fun find(key: String): View = (dialogs().map { it.window!!.decorView } + listOfNotNull(top()?.window?.decorView))
        .firstNotNullOfOrNull { find(it, key) } ?: throw IllegalArgumentException("nothing shows \"$key\"")

    private fun type(id: String, text: String) {
        val field = find(id) as EditText
        field.requestFocus()
        for (c in text) ((top()?.window?.decorView?.findFocus() as? EditText) ?: field).append(c.toString())
    }

    private fun tap(key: String) {
        val list = top()?.window?.decorView?.let { lists(it) }.orEmpty()
            .firstOrNull { l -> (0 until l.count).any { l.getItemAtPosition(it).toString() == key } }
        if (list != null) {
            val position = (0 until list.count).first { list.getItemAtPosition(it).toString() == key }
            list.performItemClick(null, position, list.getItemIdAtPosition(position))
            return
        }
        var v = find(key)
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    private fun lists(v: View): List<AdapterView<*>> = when (v) {
        is AdapterView<*> -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun back() {
        val dialog = dialogs().firstOrNull()
        if (dialog != null) dialog.onBackPressed() else top()?.onBackPressed()
    }
}
