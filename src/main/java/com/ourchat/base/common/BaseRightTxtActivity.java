/*
 * Adds a right-side text whose taps call rightClick(). The hookup lives in setContentView, so it
 * runs each time a layout is set, after the super call has inflated the bar that holds right_txt.
 */
package com.ourchat.base.common;

import android.view.View;
import android.widget.TextView;

/** A title-bar screen with a text action at the right of the bar: right_txt, tapped into rightClick(). */
public abstract class BaseRightTxtActivity extends BaseTitleBarActivity {

    protected TextView right_txt;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        right_txt = findViewById(com.obmerel.ourchat.R.id.right_txt);
        right_txt.setVisibility(View.VISIBLE);
        right_txt.setOnClickListener(v -> rightClick());
    }

    public abstract void rightClick();
}
