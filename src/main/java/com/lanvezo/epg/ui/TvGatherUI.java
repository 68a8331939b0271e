/*
 * Binds a TvGather by code and pages through its VOD, trailer and keyword lists with one shared
 * helper. It also picks a trailer by the current hour and resolves template parameter codes to
 * categories or promotion positions held in the shared config map. bgPic and mediaCode are copied
 * from the gather at construction.
 */
package com.lanvezo.epg.ui;

import com.lanvezo.epg.bean.Category;
import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.bean.PromotionPosition;
import com.lanvezo.epg.bean.TvGather;
import com.lanvezo.epg.bean.ViewEntity;
import com.lanvezo.epg.exception.BestvEpgException;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;

public class TvGatherUI extends BaseUI {

    private TvGather tvGather;
    
    private String bgPic;

    private String mediaCode;

    public TvGatherUI(ServletContext context, String code) {

        super(context, code);
        this.tvGather = (TvGather) super.entity;
        this.bgPic = tvGather.getBgPicPath();
        this.mediaCode = tvGather.getCode();

    }
    
    public List getVodList(int pageNumber, int pageSize) throws BestvEpgException {
        
        return this.getSubList(tvGather.getVodList(), pageNumber, pageSize);
        
    }
    
    public int getVodListSize() {

        return tvGather.getVodList().size();

    }
    
    public List getTrailerList(int pageNumber, int pageSize) throws BestvEpgException {
        
        return this.getSubList(tvGather.getTrailerList(), pageNumber, pageSize);
        
    }
    
    public int getTrailerListSize() {

        return tvGather.getTrailerList().size();

    }
    
    /**
     * Rotates trailers by hour of day in the default time zone: with 3 trailers at 14:00 the index
     * is 14 % 3 = 2, the third trailer. No trailers gives null.
     */
    public ViewEntity getTrailerToBePlayed() throws BestvEpgException {
        
        int trailerSize = this.getTrailerListSize();
        if(trailerSize == 0){
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        return (ViewEntity)tvGather.getTrailerList().get(hourOfDay%trailerSize);
        
    }
    
    public List getKeywordList(int pageNumber, int pageSize) throws BestvEpgException {
        
        return this.getSubList(tvGather.getKeywordList(), pageNumber, pageSize);
        
    }
    
    public int getKeywordListSize() {

        return tvGather.getKeywordList().size();

    }

    /**
     * Resolves the parameter to an entity code through the template, then reads only the shared
     * map; null when the entity is missing or not a Category. A parameter absent from the template
     * throws.
     */
    public List getCategoryItem(String paramCode) throws BestvEpgException {

        String code = this.getEntityCodeByParam(paramCode);
        IEntity entity = (IEntity) super.configMap.get(code);
        if (entity instanceof Category) {
            return ((Category) entity).getItemList();
        }
        return null;

    }

    /**
     * Same resolution as getCategoryItem, returning null unless the entity is a PromotionPosition.
     */
    public PromotionPosition getPromotionPosition(String paramCode)
            throws BestvEpgException {

        String code = this.getEntityCodeByParam(paramCode);
        IEntity entity = (IEntity) super.configMap
                .get(code);
        if (entity instanceof PromotionPosition) {
            return (PromotionPosition) entity;
        } else {
            return null;
        }

    }

    /**
     * Zero-based paging shared by the three list getters: start is pageNumber * pageSize and end
     * is clipped to the list size, so 7 items with pageSize 3 give page 2 as the seventh item
     * alone. A start at or past the end throws, including page 0 of an empty list; the result is a
     * subList view of the gather's list.
     */
    private List getSubList(List source, int pageNumber, int pageSize)
            throws BestvEpgException {

        int start = pageNumber * pageSize;
        if (start >= source.size()) {
            throw new BestvEpgException("Invalid page number! ");
        } else {
            int end = start + pageSize >= source.size() ? source.size() : start
                    + pageSize;
            return source.subList(start, end);
        }

    }

    public TvGather getTvGather() {

        return tvGather;
    }

    public void setTvGather(TvGather tvGather) {

        this.tvGather = tvGather;
    }

    public String getBgPic() {
    
        return bgPic;
    }

    public void setBgPic(String bgPic) {
    
        this.bgPic = bgPic;
    }

    public String getMediaCode() {
    
        return mediaCode;
    }

    public void setMediaCode(String mediaCode) {
    
        this.mediaCode = mediaCode;
    }

}
