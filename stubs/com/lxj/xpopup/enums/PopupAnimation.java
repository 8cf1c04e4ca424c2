// Stand-in for XPopup's animation choices (see com.lxj.xpopup.XPopup); popups here show without animation.
package com.lxj.xpopup.enums;

/**
 * These values are only stored.
 */
public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    ScaleAlphaFromLeftBottom,
    TranslateFromBottom
}
