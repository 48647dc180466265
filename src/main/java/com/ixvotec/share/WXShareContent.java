/*
 * A plain holder for a WeChat share's title, description, target link, image sources and app key
 * pair, each read through a getter. No constructor sets anything, so fields start as null or 0
 * until a setter is called.
 */
package com.ixvotec.share;

import android.graphics.Bitmap;

/**
 * 分享结构体
 *
 */
public class WXShareContent {
    private int shareType;

    private int scene;

    private String title;

    private String desc;

    private String targetUrl;

    /**
     * The bitmap, file path and URL are kept side by side; nothing in this class chooses among
     * them or requires any of them.
     */
    private Bitmap btIcon;

    private String imgPath;

    private String imageUrl;

    /**
     * appKey and appSecrect are plain strings with no checks; this class only stores and returns
     * them.
     */
    private String appKey;

    private String appSecrect;

    public int getShareType() {
        return shareType;
    }

    public int getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBtIcon() {
        return btIcon;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecrect() {
        return appSecrect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setBtIcon(Bitmap btIcon) {
        this.btIcon = btIcon;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecrect(String appSecrect) {
        this.appSecrect = appSecrect;
    }
}
