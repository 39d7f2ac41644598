/*
 * Holds an id, name and portrait. The constructor copies name and portrait only when they are
 * non-empty, so passing null or an empty string leaves that field null.
 */
package com.peldavik.securityschool.bean;

import android.text.TextUtils;

public class UserNameBean {
    long id;
    String name;
    String portrait;

    public UserNameBean(long id, String name, String portrait) {
        this.id = id;
        if (!TextUtils.isEmpty(name))
            this.name = name;
        if (!TextUtils.isEmpty(portrait))
            this.portrait = portrait;
    }
}
