/*
 * Every screen built on it registers with ActivityManager on create and leaves it on destroy. A
 * subclass calls setRes(int) inside its setRes() override. The stored id is what setContentView
 * receives, which lets subclasses that override setContentView wrap that layout.
 */
package com.ourchat.base.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The screens' base: setRes() names the layout, then the content view and the immersion bar are set,
 * then initView() and initData() run. Clicks on the views given to setOnClickListener reach onClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImmersionBar mImmersionBar;
    private int layoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is built, so the screen is already findable through
        // ActivityManager while its own init runs.
        ActivityManager.addActivity(this);
        setRes();
        // layoutId stays 0 unless setRes() calls setRes(int), and inflating resource 0 throws.
        setContentView(layoutId);
        mImmersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are the default here. The field lets subclasses chain more options
        // and call init() again, as BaseTitleBarActivity does.
        mImmersionBar.statusBarDarkFont(true).init();
        initView();
        initData();
    }

    public abstract void setRes();

    public void setRes(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void initView();

    public abstract void initData();

    public ImmersionBar getMImmersionBar() {
        return mImmersionBar;
    }

    /** Whether the screen may be closed by a swipe from its edge. */
    public boolean isSupportSwipeBack() {
        return true;
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Every id must be in the current content view; for an absent id findViewById returns
            // null and this call throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }
}
