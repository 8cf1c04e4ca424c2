// Stand-in for what the Kotlin Android Extensions plugin (gone from Kotlin 1.8+) made for
// res/layout/activity_group_size.xml: the same package, so the screen's synthetic import stays.
package kotlinx.android.synthetic.main.activity_group_size

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.obmerel.ourchat.R

/**
 * Every read calls findViewById again, whereas the plugin cached each found view per Activity.
 */
val Activity.group_size_number: TextView get() = findViewById(R.id.group_size_number)
val Activity.group_sizeone_title: LinearLayout get() = findViewById(R.id.group_sizeone_title)
val Activity.group_sizeone_tip: TextView get() = findViewById(R.id.group_sizeone_tip)
val Activity.group_sizeone_btn: TextView get() = findViewById(R.id.group_sizeone_btn)
val Activity.group_sizetwo_title: LinearLayout get() = findViewById(R.id.group_sizetwo_title)
val Activity.group_sizetwo_tip: TextView get() = findViewById(R.id.group_sizetwo_tip)
val Activity.group_sizetwo_btn: TextView get() = findViewById(R.id.group_sizetwo_btn)
