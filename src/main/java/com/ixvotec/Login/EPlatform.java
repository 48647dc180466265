/*
 * Maps each platform constant to the Android package name of its app, read through getPkgName.
 */
package com.ixvotec.Login;

/**
 * Platform apps by package name.
 */
public enum EPlatform {
    QQ("com.tencent.mobileqq"),
    QQI("com.tencent.mobileqqi");

    private final String pkgName;

    EPlatform(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
