/*
 * The start command's host (README): Robolectric plays the phone. Starts the backend stand-in,
 * puts the seed data in (Seed), launches SplashActivity as a launcher would, prints each screen it
 * reaches (activity, dialogs, popups, visible texts, toasts) and acts on it from stdin, one command a line:
 *   type ID TEXT   types TEXT into the field ID, a key at a time (focus may move on, as on a phone)
 *   tap ID|TEXT    taps the view (or list row) with that id name or that text
 *   hold ID|TEXT   long-presses it
 *   swipe up|down|left|right   drags a finger across the screen that way (down at a list's top refreshes it)
 *   start CLASS [KEY=TEXT | KEY:int=N | KEY:long=N]...   opens that screen with those extras (am start)
 *   grant PERMISSION   grants it, as the phone's permission dialog would (e.g. CAMERA)
 *   pick PATH      answers the newest request for a picture with that file, as a picker would
 *   back | wait [SECONDS] | quit
 * The backend prints each SMS code it "sends", the IM stand-in each message sent.
 * Run with: mvn -B -q test-compile exec:java
 */
package host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import java.io.File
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
    private var outside: Pair<Activity, Int>? = null

    @Test
    fun run() {
        val backend = Backend()
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, backend.start())
        Seed.into(backend)
        val mail = ComponentName("mail", "mail.Compose")   // the phone's mail app, which the app's mail links open
        shadowOf(RuntimeEnvironment.getApplication().packageManager).run {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        println("backend stand-in running; a signed-up user: +86 13800138000 (any other valid number is new)")
        launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name), null, 0)
        pass(2.0)
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = (input.readLine() ?: break).trim()
            val words = line.split(Regex("\\s+"), 3)
            try {
                when (words[0]) {
                    "type" -> type(words[1], words.getOrElse(2) { "" })
                    "tap" -> tap(words.drop(1).joinToString(" "))
                    "hold" -> hold(words.drop(1).joinToString(" "))
                    "swipe" -> swipe(words[1])
                    "start" -> start(line.split(Regex("\\s+")).drop(1))
                    "grant" -> shadowOf(RuntimeEnvironment.getApplication())
                        .grantPermissions(words[1].let { if ('.' in it) it else "android.permission.$it" })
                    "pick" -> pick(words.drop(1).joinToString(" "))
                    "back" -> back()
                    "wait" -> pass(words.getOrNull(1)?.toDoubleOrNull() ?: 1.0)
                    "quit" -> break
                    "" -> {}
                    else -> println("commands: type ID TEXT | tap ID|TEXT | hold ID|TEXT | swipe up|down|left|right | " +
                        "start CLASS [KEY=TEXT|KEY:int=N|KEY:long=N]... | grant PERMISSION | pick PATH | back | wait [SECONDS] | quit")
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

    /** The popup windows showing over the top screen. */
    private fun popups(): List<View> = WindowManagerGlobal.getInstance().windowViews
        .filter { it.javaClass.simpleName == "PopupDecorView" && owner(it.context) === top() }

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
        // An intent with no component is not matched against intent filters here: it counts as
        // leaving the app, and its requester waits for pick. Android would start the activity
        // whose filter matches.
        val cls = Class.forName(intent.component?.className ?: run {
            println("(opens outside the app: $intent)")
            requester?.let { outside = it to requestCode }
            return
        }) as Class<Activity>
        // The old top is paused and stopped before the new screen is built; Android pauses it,
        // resumes the new screen, and only then stops the old one.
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
                // The result reaches the requester before it restarts here; Android delivers
                // onActivityResult after onStart, just before onResume.
                done.requester?.takeIf { !it.isFinishing }?.let {
                    shadowOf(it).callOnActivityResult(done.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                }
                if (wasTop && stack.isNotEmpty() && app.peekNextStartedActivity() == null) stack.last().controller.restart().resume()
                continue
            }
            while (true) {   // one queue for all screens: the screen that asked is the top one
                val request = shadowOf(top() ?: break).nextStartedActivityForResult ?: break
                if (request.requestCode >= 0) requests.add(Triple(request.intent, top()!!, request.requestCode))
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
        popups().forEach { println("-- popup"); dump(it) }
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
            v is WebView -> println("  (web page ${v.url})$id")
            v is CompoundButton -> println("  (${if (v.isChecked) "on" else "off"})$id ${v.text}".trimEnd())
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

    /** The windows over the top screen, the top one first, and its own. */
    private fun screens(): List<View> = popups() + dialogs().map { it.window!!.decorView } + listOfNotNull(top()?.window?.decorView)

    private fun find(key: String): View = screens()
        .firstNotNullOfOrNull { find(it, key) } ?: throw IllegalArgumentException("nothing shows \"$key\"")

    private fun type(id: String, text: String) {
        val field = find(id) as EditText
        field.requestFocus()
        for (c in text) ((top()?.window?.decorView?.findFocus() as? EditText) ?: field).append(c.toString())
    }

    private fun tap(key: String) {
        for (v in screens().flatMap { views(it) }) {   // a link in a text: its clickable span
            val text = (v as? TextView)?.takeIf { it.isShown }?.text as? Spanned ?: continue
            val span = text.getSpans(0, text.length, ClickableSpan::class.java)
                .firstOrNull { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == key } ?: continue
            return span.onClick(v)
        }
        val list = top()?.window?.decorView?.let { views(it) }.orEmpty().filterIsInstance<AdapterView<*>>()
            .firstOrNull { l -> (0 until l.count).any { l.getItemAtPosition(it).toString() == key } }
        if (list != null) {
            val position = (0 until list.count).first { list.getItemAtPosition(it).toString() == key }
            list.performItemClick(null, position, list.getItemIdAtPosition(position))
            return
        }
        var v = find(key)
        while (!v.isClickable && v.parent is View) v = v.parent as View
        // performClick skips touch dispatch, so OnTouchListeners and pressed states never see this
        // tap, as they would under a finger.
        v.performClick()
    }

    private fun hold(key: String) {
        var v = find(key)
        while (!v.isLongClickable && v.parent is View) v = v.parent as View
        // No touch events here either: long-click listeners run, but nothing times a held press.
        v.performLongClick()
    }

    private fun swipe(direction: String) {
        val (dx, dy) = mapOf("up" to (0f to -0.5f), "down" to (0f to 0.5f), "left" to (-0.6f to 0f),
            "right" to (0.6f to 0f))[direction] ?: throw IllegalArgumentException("swipe up, down, left or right")
        val root = top()!!.window.decorView
        val (x, y) = root.width * (0.5f - dx / 2) to root.height * (0.5f - dy / 2)
        val time = SystemClock.uptimeMillis()
        val pulls = views(root).filterIsInstance<SwipeRefreshLayout>().filter { !it.isRefreshing }
        for (step in 0..11) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val f = step.coerceAtMost(10) / 10f
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, action,
                x + dx * root.width * f, y + dy * root.height * f, 0))
        }
        // A pull starts the spinner, whose animation tells the listener at its end when drawn; nothing draws here.
        for (pull in pulls.filter { it.isRefreshing }) (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener?)?.onRefresh()
    }

    /** Opens the screen of the app with this class name (or its last part), with the extras given. */
    private fun start(args: List<String>) {
        val app = RuntimeEnvironment.getApplication()
        val name = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
            .map { it.name }.firstOrNull { it == args[0] || it.endsWith("." + args[0]) }
            ?: throw IllegalArgumentException("no screen ${args[0]}")
        val intent = Intent().setComponent(ComponentName(app, name))
        for (extra in args.drop(1)) {
            val (key, type, value) = Regex("([^:=]+)(?::(int|long))?=(.*)").matchEntire(extra)?.destructured
                ?: throw IllegalArgumentException("not KEY=TEXT, KEY:int=N or KEY:long=N: $extra")
            when (type) {
                "int" -> intent.putExtra(key, value.toInt())
                "long" -> intent.putExtra(key, value.toLong())
                else -> intent.putExtra(key, value)
            }
        }
        launch(intent, null, 0)
    }

    private fun pick(path: String) {
        val (requester, requestCode) = outside ?: throw IllegalStateException("no screen asks for a picture")
        require(File(path).isFile) { "no file $path" }
        outside = null
        // The picture comes back as a file: URI, where Android's pickers answer with content:
        // URIs.
        shadowOf(requester).callOnActivityResult(requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(path))))
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun back() {
        val dialog = dialogs().firstOrNull()
        if (dialog != null) dialog.onBackPressed() else top()?.onBackPressed()
    }
}
