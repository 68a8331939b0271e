/*
 * Holds one ad taken from the ad server reply. AdDataOperator.constructAdResponse creates one per
 * Ad element and sets each field from a child element. AdTag.visLog later reads the position id,
 * media code and media URL to build a log request. When an element is missing, the string fields
 * stay null, mediaType, width and height become 0, and adResult becomes 1. The setters themselves
 * store whatever they are given.
 */
package com.lanvezo.epg.ad.bean;

/**
 * 广告响应消息中的一个广告实体
 */
public class Ad {

    private String adPositionId;
    private String mediaCode;
    /**
     * visLog reads this only when mediaCode is null or empty, and then URL-encodes it as UTF-8.
     */
    private String mediaURL;
    private String searchName;
    private int mediaType;
    private int width;
    private int height;
    private String clickUrl;
    private int adResult; //广告下发结果
    
    public String getAdPositionId() {
        return adPositionId;
    }
    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }
    public String getMediaCode() {
        return mediaCode;
    }
    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }
    public String getMediaURL() {
        return mediaURL;
    }
    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }
    public String getSearchName() {
        return searchName;
    }
    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
    public int getMediaType() {
        return mediaType;
    }
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public String getClickUrl() {
        return clickUrl;
    }
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
    public int getAdResult() {
        return adResult;
    }
    public void setAdResult(int adResult) {
        this.adResult = adResult;
    }
    
    
}
