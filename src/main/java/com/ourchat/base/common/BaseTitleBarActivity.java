/*
 * Wraps every layout a subclass sets in one shared title-bar layout. setContentView inflates the
 * bar first, then the subclass layout into the bar's content container, and wires the back
 * control. onCreate then tells the immersion bar which view is the title bar so it sits clear of
 * the status bar.
 */
package com.ourchat.base.common;

import android.os.Bundle;
import android.widget.TextView;

import com.obmerel.ourchat.R;

/**
 * A screen under the title bar of layout_titlebar: the title in titlebar_title and a back control
 * that finishes. The screen's own layout goes below the bar.
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    protected TextView titlebar_title;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.layout_titlebar);
        // attachToRoot is true, so the subclass layout becomes a child of titlebar_content; tests
        // reach the page as that container's first child.
        getLayoutInflater().inflate(layoutResID, findViewById(R.id.titlebar_content), true);
        titlebar_title = findViewById(R.id.titlebar_title);
        findViewById(R.id.titlebar_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar.titleBar(R.id.titlebar).init();
    }
}
