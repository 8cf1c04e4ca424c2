// Stand-in for what the Kotlin Android Extensions plugin (gone from Kotlin 1.8+) made for
// res/layout/activity_chat_articlelist.xml: the same package, so the screen's synthetic import stays.
package kotlinx.android.synthetic.main.activity_chat_articlelist

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmerel.ourchat.R

/**
 * Each read calls findViewById anew, whereas the plugin cached found views per Activity.
 */
val Activity.tv_bar_title: TextView get() = findViewById(R.id.tv_bar_title)
val Activity.tv_bar_disturb: ImageView get() = findViewById(R.id.tv_bar_disturb)
val Activity.rv_articlelist: RecyclerView get() = findViewById(R.id.rv_articlelist)
