/*
 * Describes one ad slot to request. AdTag.prepareRequest builds one from each map in the tag's
 * adPositions collection. AdDataOperator.constructAdRequest then writes each one as an AdPosition
 * element, escaping the string fields and writing adType and pgPayMode as plain numbers. The
 * string fields start as "", so an unset field becomes an empty element. The setters still accept
 * null, which is written out as the text null.
 */
package com.lanvezo.epg.ad.bean;

/**
 * 
 * 广告位实体
 */
public class AdPosition {

    private int adType = 0 ; //广告位类型
    /**
     * prepareRequest copies this value from the map with no default, so a map without AdPositionId
     * leaves it null.
     */
    private String adPositionId = "";//广告位ID
    private String pgType = ""; //内容类型
    private int pgPayMode = 0; //计费类型
    private String channelName = ""; //频道名
    private String sTime = ""; //节目开始播放时间
    private String epgCategoryPath = ""; //栏目路径
    private String programName = ""; //节目名称
    private String mediaCode = ""; //节目媒体ID
    
    public int getAdType() {
        return adType;
    }
    public void setAdType(int adType) {
        this.adType = adType;
    }
    public String getAdPositionId() {
        return adPositionId;
    }
    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }
    public String getPgType() {
        return pgType;
    }
    public void setPgType(String pgType) {
        this.pgType = pgType;
    }
    public int getPgPayMode() {
        return pgPayMode;
    }
    public void setPgPayMode(int pgPayMode) {
        this.pgPayMode = pgPayMode;
    }
    public String getChannelName() {
        return channelName;
    }
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public String getSTime() {
        return sTime;
    }
    public void setSTime(String sTime) {
        this.sTime = sTime;
    }
    public String getEpgCategoryPath() {
        return epgCategoryPath;
    }
    public void setEpgCategoryPath(String epgCategoryPath) {
        this.epgCategoryPath = epgCategoryPath;
    }
    public String getProgramName() {
        return programName;
    }
    public void setProgramName(String programName) {
        this.programName = programName;
    }
    public String getMediaCode() {
        return mediaCode;
    }
    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }
    
}
