// Stand-in for the old TUIKit's CommonTipDialog: a centred tip with one confirm button, shown with
// XPopup (see com.lxj.xpopup.XPopup); confirming dismisses it, then calls sure().
package com.tencent.qcloud.tim.uikit.ui;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.obmerel.ourchat.R;

public class CommonTipDialog extends CenterPopupView {

    public interface CommonTipCallBack {
        void sure();
    }

    private final String content;
    private final String sureTxt;
    private final CommonTipCallBack callBack;

    public CommonTipDialog(Context context, String content, String sureTxt, CommonTipCallBack callBack) {
        super(context);
        this.content = content;
        this.sureTxt = sureTxt;
        this.callBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_common_tip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tip_content)).setText(content);
        TextView sure = findViewById(R.id.tip_sure);
        sure.setText(sureTxt);
        sure.setOnClickListener(v -> {
            dismiss();
            callBack.sure();
        });
    }
}
