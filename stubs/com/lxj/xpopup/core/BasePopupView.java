// Stand-in for XPopup's popup base (see com.lxj.xpopup.XPopup): the popup inflates its layout on
// the first show, calls onCreate, and shows in a full-screen dialog window over the activity.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * show inflates the layout and calls onCreate once, builds the dialog once, and calls onShow on
 * each new showing; onDismiss follows every dismissal of the dialog. The popup consumes its own
 * taps, so only taps on the root around it can dismiss it. With atView it is placed by margins: a
 * view at y=500 that is 100 high, with offsetY 0, gives topMargin 400. Animation and soft-input
 * options are ignored.
 */
public abstract class BasePopupView extends FrameLayout {

    /** The options of XPopup.Builder. */
    public static class PopupInfo {
        public boolean hasShadowBg = true;
        public boolean dismissOnTouchOutside = true;
        public boolean dismissOnBackPressed = true;
        public boolean autoOpenSoftInput = false;
        public boolean autoFocusEditText = false;
        public PopupAnimation popupAnimation;
        public View atView;
        public int offsetX;
        public int offsetY;
    }

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Where the popup sits on the screen. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (dialog == null) {
            FrameLayout root = new FrameLayout(getContext());
            root.setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#80000000") : Color.TRANSPARENT);
            root.setOnClickListener(v -> {
                if (popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
            });
            setClickable(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getPopupGravity());
            if (popupInfo.atView != null) {
                int[] location = new int[2];
                popupInfo.atView.getLocationOnScreen(location);
                params.gravity = Gravity.TOP | Gravity.START;
                params.leftMargin = location[0] + popupInfo.offsetX;
                params.topMargin = location[1] - popupInfo.atView.getHeight() + popupInfo.offsetY;
            } else if (getPopupGravity() == Gravity.BOTTOM) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            root.addView(this, params);
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(popupInfo.dismissOnBackPressed);
            dialog.setOnDismissListener(d -> onDismiss());
        }
        if (!dialog.isShowing()) {
            dialog.show();
            onShow();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void delayDismiss(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, delay);
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /** The dialog window the popup shows in, once shown. */
    public Dialog getDialog() {
        return dialog;
    }
}
