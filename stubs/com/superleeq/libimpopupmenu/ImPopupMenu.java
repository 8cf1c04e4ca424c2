// Stand-in for ImPopupMenu (com.superleeq.libimpopupmenu), which no registry serves: a row of text
// items that pops up under a view; a tap on an item closes the menu and reaches the listener.
package com.superleeq.libimpopupmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class ImPopupMenu {

    public interface OnImPopupMenuItemClickListener {
        void onImPopupMenuItemClick(int position, String clickItemText);
    }

    private final Context context;

    public ImPopupMenu(Context context) {
        this.context = context;
    }

    public void showWithSimpleStyle(View anchor, List<String> items, OnImPopupMenuItemClickListener listener) {
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(Color.parseColor("#4C4C4C"));
        PopupWindow window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(32, 20, 32, 20);
            item.setOnClickListener(v -> {
                window.dismiss();
                listener.onImPopupMenuItemClick(position, items.get(position));
            });
            row.addView(item);
        }
        window.showAsDropDown(anchor);
    }
}
