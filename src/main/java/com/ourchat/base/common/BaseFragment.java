/*
 * Gives each tab a layout chosen by the subclass, plus separate hooks for its first resume and for
 * later resumes, told apart by the initialized flag. onAttach keeps the host as _mActivity,
 * onCreateView asks setRes() for the layout id, onViewCreated runs initView, and onResume picks
 * the hook.
 */
package com.ourchat.base.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The tabs' base: setRes() names the layout; onLazyInitView runs once the view is first shown,
 * lazyLoad each time the tab comes back into sight.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity _mActivity;
    private int layoutId;
    private boolean initialized;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity host; attaching to any other Context throws
        // ClassCastException.
        _mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRes();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initialized lives on the fragment object, not in saved state, so a re-created fragment
        // runs onLazyInitView again on its first resume.
        if (!initialized) {
            initialized = true;
            // Always passes null, so no saved state reaches the hook whatever onCreateView was
            // given.
            onLazyInitView(null);
        } else {
            lazyLoad();
        }
    }

    public abstract void setRes();

    public void setRes(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void initView();

    public abstract void lazyLoad();

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
