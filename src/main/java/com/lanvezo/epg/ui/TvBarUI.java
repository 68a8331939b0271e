/*
 * Binds a TvBar by code and groups its items and folder links by folder code, paging through
 * folders and per-folder items. VOD lists and promotion positions are fetched by code straight
 * from the shared config map, without falling back to config files. bgPic and mediaCode are copied
 * from the bar at construction.
 */
package com.lanvezo.epg.ui;

import com.lanvezo.epg.bean.Folder;
import com.lanvezo.epg.bean.FolderLink;
import com.lanvezo.epg.bean.PromotionPosition;
import com.lanvezo.epg.bean.TvBar;
import com.lanvezo.epg.bean.TvBarItem;
import com.lanvezo.epg.bean.VODList;
import com.lanvezo.epg.exception.BestvEpgException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

public class TvBarUI extends BaseUI {

    private TvBar tvBar;
    
    private String bgPic;

    private String mediaCode;
    
    public TvBarUI(ServletContext context, String code) {

        super(context, code);
        this.tvBar = (TvBar) super.entity;
        this.bgPic = this.tvBar.getBgPicPath();
        this.mediaCode = tvBar.getCode();

    }

    /**
     * Throws when the code is absent or maps to an entity of another type, so callers get either a
     * VODList or an exception, never null.
     */
    public VODList getVodListByCode(String vodListCode)
            throws BestvEpgException {

        if (configMap.get(vodListCode) == null
                || !(configMap.get(vodListCode) instanceof VODList)) {
            throw new BestvEpgException("No such VOD list! ");
        } else {
            return (VODList) configMap.get(vodListCode);
        }

    }

    /**
     * Same rule as getVodListByCode, for promotion positions.
     */
    public PromotionPosition getPositionByCode(String positionCode)
            throws BestvEpgException {

        if (configMap.get(positionCode) == null
                || !(configMap.get(positionCode) instanceof PromotionPosition)) {
            throw new BestvEpgException("No such position! ");
        } else {
            return (PromotionPosition) configMap.get(positionCode);
        }

    }

    /**
     * Zero-based paging: with 5 folders and pageSize 2, page 2 gives the fifth folder alone and
     * page 3 throws. The result is a subList view of the bar's folder list.
     */
    public List getFolderList(int pageNumber, int pageSize)
            throws BestvEpgException {

        int start = pageNumber * pageSize;
        if (start >= tvBar.getFolderList().size()) {
            throw new BestvEpgException("Invalid page number! ");
        } else {
            int end = start + pageSize >= tvBar.getFolderList().size() ? tvBar
                    .getFolderList().size()
                    : start + pageSize;
            return tvBar.getFolderList().subList(start, end);
        }

    }

    public int getFolderSize() {

        return tvBar.getFolderList().size();

    }
    
    /**
     * Expects a non-empty folder list; the default is the first folder in configured order.
     */
    public Folder getDefaultFolder(){
        
        return (Folder)tvBar.getFolderList().get(0);
        
    }

    /**
     * Collects, in list order, the items whose folder code equals folderCode into a new list; a
     * null or unknown folderCode gives an empty list.
     */
    public List getItemsByFolderCode(String folderCode) {

        List result = new ArrayList();
        Iterator iter = tvBar.getItemList().iterator();
        while (iter.hasNext()) {
            TvBarItem item = (TvBarItem) iter.next();
            if (item.getFolderCode().equals(folderCode)) {
                result.add(item);
            }
        }
        return result;

    }

    /**
     * Rebuilds the filtered list on every call.
     */
    public int getItemSizeByFolderCode(String folderCode) {

        return getItemsByFolderCode(folderCode).size();

    }

    /**
     * Pages the freshly filtered list, so the returned view is backed by that new list rather than
     * the bar's own item list.
     */
    public List getItemsByFolderCode(String folderCode, int pageNumber,
            int pageSize) throws BestvEpgException {

        List result = getItemsByFolderCode(folderCode);
        int start = pageNumber * pageSize;
        if (start >= result.size()) {
            throw new BestvEpgException("Invalid page number! ");
        } else {
            int end = start + pageSize >= result.size() ? result.size()
                    : start + pageSize;
            return result.subList(start, end);
        }

    }

    /**
     * Same filtering as getItemsByFolderCode, over the bar's folder links.
     */
    public List getLinkByFolderCode(String folderCode) {

        List result = new ArrayList();
        Iterator iter = tvBar.getFolderLinkList().iterator();
        while (iter.hasNext()) {
            FolderLink link = (FolderLink) iter.next();
            if (link.getFolderCode().equals(folderCode)) {
                result.add(link);
            }
        }

        return result;

    }

    public TvBar getTvBar() {

        return tvBar;
    }

    public void setTvBar(TvBar tvBar) {

        this.tvBar = tvBar;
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
