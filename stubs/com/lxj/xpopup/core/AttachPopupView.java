// Stand-in for XPopup's popup shown beside the view given to atView (see com.lxj.xpopup.XPopup).
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Placement by atView lives in BasePopupView.
 */
public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }
}
