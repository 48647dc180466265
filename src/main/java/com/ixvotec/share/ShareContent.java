/*
 * Carries one share's text, images, invite ids and target link. setShareTypeAndScene is the step
 * that derives the preview image and target link from the channel type and scene through
 * ShareCommons. The plain setters only store values and recompute nothing.
 */
package com.ixvotec.share;

import android.graphics.Bitmap;

import com.ixvotec.loginUtil.CMLog;

/**
 * 分享内容
 *
 */
public class ShareContent {
    /**
     * These values are for this class's shareContentType. They are separate from
     * ShareCommons.SHARE_CONTENT_TYPE_*, and getShareUrl does not read them.
     */
    public static final int SHARE_CONTENT_LINKS = 1;
    public static final int SHARE_CONTENT_PHOTO = 2;

    private int scene;
    private int shareType;
    private int shareContentType = SHARE_CONTENT_LINKS; // 默认为链接类型

    private String title;
    private String desc;
    private String targetUrl;
    private String imageUrl;
    private String imgPath;
    private Bitmap btIcon;
    private String idsToInvite;

    // 用于支持渠道分发的包名
    private String pkgName;

    public ShareContent() {
    }

    // 根据场景选择预览图
    private void buildImageUrlByScene(int scene){
        // Only SCENE_MAIN_PAGE keeps the current imageUrl, which may still be null.
        // Every other scene overwrites it with the default result preview.
        if(ShareCommons.SCENE_MAIN_PAGE != scene){
            imageUrl = ShareCommons.PREVIEW_IMAGE_URL_RESULT_PICTURE_SHARE_CONTENT_DEFAULT;
        }

        CMLog.debug("deep_link", "ShareContent.buildImageUrlByScene   imageUrl:" + imageUrl);
    }

    /**
     * Stores the type and scene, then derives imageUrl and targetUrl. Any targetUrl set earlier is
     * overwritten, with null when getShareUrl has no match. The link depends on the static
     * ShareCommons.sShareContentType, not on this object's shareContentType.
     */
    public void setShareTypeAndScene(int shareType, int scene) {
        this.shareType = shareType;
        this.scene = scene;
        buildImageUrlByScene(scene);
        targetUrl = ShareCommons.getShareUrl(shareType, scene);
    }

    public int getScene() {
        return scene;
    }

    /**
     * Only stores the scene; imageUrl and targetUrl keep the values derived for the earlier scene.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Like setScene, this changes no derived field.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getBtIcon() {
        return btIcon;
    }

    public void setBtIcon(Bitmap btIcon) {
        this.btIcon = btIcon;
    }

    public int getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getIdsToInvite() {
        return idsToInvite;
    }

    public void setIdsToInvite(String idsToInvite) {
        this.idsToInvite = idsToInvite;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
