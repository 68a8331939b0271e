/*
 * Binds a PromotionPosition by code and hands out the item that the position selects by time.
 */
package com.lanvezo.epg.ui;

import com.lanvezo.epg.bean.PositionItem;
import com.lanvezo.epg.bean.PromotionPosition;

import javax.servlet.ServletContext;

public class PromotionUI extends BaseUI {

    private PromotionPosition promotion;

    private String mediaCode;
    
    /**
     * mediaCode is copied from the position at construction, so setPromotion leaves it unchanged.
     */
    public PromotionUI(ServletContext context, String code) {

        super(context, code);
        this.promotion = (PromotionPosition) super.entity;
        this.mediaCode = promotion.getCode();

    }

    public PositionItem getProperItem() {

        return promotion.getItemByTime();
    }

    public PromotionPosition getPromotion() {

        return promotion;
    }

    public void setPromotion(PromotionPosition promotion) {

        this.promotion = promotion;
    }

    public String getMediaCode() {
    
        return mediaCode;
    }

    public void setMediaCode(String mediaCode) {
    
        this.mediaCode = mediaCode;
    }

}
