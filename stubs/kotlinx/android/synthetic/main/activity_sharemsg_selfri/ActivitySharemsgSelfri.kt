// Stand-in for what the Kotlin Android Extensions plugin (gone from Kotlin 1.8+) made for
// res/layout/activity_sharemsg_selfri.xml: the same package, so the screen's synthetic import stays.
package kotlinx.android.synthetic.main.activity_sharemsg_selfri

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmerel.ourchat.R
import com.obmerel.ourchat.kotlin.ui.view.SideIndexBar

/**
 * Each read runs a new findViewById lookup, whereas the plugin's synthetic properties cached every
 * found view per Activity.
 */
val Activity.addmember_container: LinearLayout get() = findViewById(R.id.addmember_container)
val Activity.addmember_cancel: TextView get() = findViewById(R.id.addmember_cancel)
val Activity.addmember_finish: TextView get() = findViewById(R.id.addmember_finish)
val Activity.contact_usernum: TextView get() = findViewById(R.id.contact_usernum)
val Activity.starter_list: LinearLayout get() = findViewById(R.id.starter_list)
val Activity.sear_edit: EditText get() = findViewById(R.id.sear_edit)
val Activity.rv_contact: RecyclerView get() = findViewById(R.id.rv_contact)
val Activity.rv_contact_sea: RecyclerView get() = findViewById(R.id.rv_contact_sea)
val Activity.blacklist_slide_bar: SideIndexBar get() = findViewById(R.id.blacklist_slide_bar)
