// Stand-in for kproduce's roundcorners (not served): a RelativeLayout; its corners are not rounded.
package com.kproduce.roundcorners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Any corner attributes are ignored.
 */
public class RoundRelativeLayout extends RelativeLayout {
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
