// Part of the area-code picker stand-in (see SelectPhoneCode): one area, its dial code and name.
package com.yiang.phoneareacode;

import java.io.Serializable;

public class AreaCodeModel implements Serializable {
    private final String tel;
    private final String name;

    public AreaCodeModel(String tel, String name) {
        this.tel = tel;
        this.name = name;
    }

    /** The dial code without "+", e.g. "86". */
    public String getTel() {
        return tel;
    }

    public String getName() {
        return name;
    }
}
