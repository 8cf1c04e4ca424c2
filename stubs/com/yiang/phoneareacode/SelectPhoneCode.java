// Stand-in for the PhoneAreaCode picker library, which no registry serves: a plain list of areas
// (PickPhoneCodeActivity) that returns the chosen AreaCodeModel in the result extra "AreaCodeModel".
package com.yiang.phoneareacode;

import android.app.Activity;
import android.content.Intent;

public class SelectPhoneCode {

    public static final int REQUEST_CODE = 1001;

    private final Activity activity;
    private final Intent intent;

    private SelectPhoneCode(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, PickPhoneCodeActivity.class);
    }

    public static SelectPhoneCode with(Activity activity) {
        return new SelectPhoneCode(activity);
    }

    public SelectPhoneCode setTitle(String title) {
        intent.putExtra("title", title);
        return this;
    }

    public SelectPhoneCode setStickHeaderColor(String color) {
        // Ignored here, since this stub's plain list has no sticky headers; the library sets their
        // background colour with it.
        return this;
    }

    public SelectPhoneCode setTitleBgColor(String color) {
        intent.putExtra("titleBgColor", color);
        return this;
    }

    public SelectPhoneCode setTitleTextColor(String color) {
        intent.putExtra("titleTextColor", color);
        return this;
    }

    public void select() {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
