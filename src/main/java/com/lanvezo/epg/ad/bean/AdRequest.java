/*
 * Holds the fields of one ad request as plain properties, with no checks on any of them. The
 * request test turns one into XML through AdDataOperator.constructAdRequest. That test expects an
 * unset string field to be written as the text null and an empty one as an empty element. Fields
 * keep a fixed element order.
 */
package com.lanvezo.epg.ad.bean;

import java.util.List;

/**
 * 
 * 广告请求实体
 * 
 */
public class AdRequest {

    private String version; //协议版本
    private String userId; //用户的ID
    private String cityCode; //用户所属地市代码
    private String areaCode; //用户所属区域代码
    private String platformCode; //下发消息的platform
    private String stbIp; //机顶盒的IP地址
    private String userGroupId; //机顶盒分组
    /**
     * Raw list whose element type this class does not check; the request test fills it with
     * AdPosition objects, each written as one AdPosition element in list order.
     */
    private List adPositions; //广告位列表
    
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getCityCode() {
        return cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getAreaCode() {
        return areaCode;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    public String getPlatformCode() {
        return platformCode;
    }
    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }
    public String getStbIp() {
        return stbIp;
    }
    public void setStbIp(String stbIp) {
        this.stbIp = stbIp;
    }
    public String getUserGroupId() {
        return userGroupId;
    }
    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }
    public List getAdPositions() {
        return adPositions;
    }
    public void setAdPositions(List adPositions) {
        this.adPositions = adPositions;
    }
    
}
