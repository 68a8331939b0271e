/*
 * The parsed reply from the ad server: the Result code and a raw List of Ad objects, one per Ad
 * element.
 */
package com.lanvezo.epg.ad.bean;

import java.util.List;

/**
 * 
 * 广告响应实体
 * 
 */
public class AdResponse {

    private int result;//响应结果
    private List ads;
    
    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public List getAds() {
        return ads;
    }
    public void setAds(List ads) {
        this.ads = ads;
    }
    
    
}
