/*
 * Chip-removal handler that ContactItemClickListener creates for each chip it adds, holding the
 * contact and the chip view itself. It edits the selection through the parent listener's activity
 * and finds list rows by comparing userId strings with the chip's contentDescription.
 */
package com.obmerel.ourchat.kotlin.activity.im

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obmerel.ourchat.R
import com.obmerel.ourchat.java.bean.SelTagUser

class SelectedChipClickListener(
    private val parent: ContactItemClickListener,
    private val item: SelTagUser,
    private val memberItem: View
) : View.OnClickListener {
    /**
     * Tapping a selected-avatar chip undoes that selection. It is removed from both tagUsers and
     * tagUserIds, the finish button shows the new count (plain again, with the search icon, when
     * nothing is left), and isSel is cleared in the
     * contact list and in any search results.
     */
    override fun onClick(it: View) {
        // item is the object that was added to tagUsers, so this removal relies on its equals.
        parent.activity.tagUsers.remove(item)
        parent.activity.tagUserIds.remove(item.userId.toString())
        // A nonempty selection leaves the background untouched; the add branch already highlighted
        // it.
        if (parent.activity.tagUsers.size == 0) {
            val searIcon = parent.activity.findViewById<ImageView>(R.id.sear_icon)
            searIcon.visibility = View.VISIBLE
            parent.activity.findViewById<TextView>(R.id.addmember_finish).setBackgroundResource(R.drawable.bg_loginbtn)
        }
        // The count is taken after removal, e.g. three chips become "完成(2)".
        parent.activity.findViewById<TextView>(R.id.addmember_finish).text = "完成(" + parent.activity.tagUsers.size + ")"
        parent.activity.findViewById<LinearLayout>(R.id.addmember_selusers)
            .removeView(memberItem)
        // 通讯录
        for (i in parent.activity.contactAdapter.data) {
            // Chips are matched to rows through contentDescription, which holds the userId as a
            // string.
            if (memberItem.contentDescription.toString() == i.userId.toString()) {
                i.isSel = 0
                break
            }
        }
        // All contact rows are redrawn, even when no row matched.
        parent.activity.contactAdapter.notifyDataSetChanged()
        // 搜索通讯录
        if (parent.activity.selContactsSeaResAdapter != null) {
            for (i in parent.activity.selContactsSeaResAdapter!!.data) {
                if (memberItem.contentDescription.toString() == i.userId.toString()) {
                    i.isSel = 0
                    break
                }
            }
            parent.activity.selContactsSeaResAdapter!!.notifyDataSetChanged()
        }
    }
}
