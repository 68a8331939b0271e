/*
 * Binds a Category through the base lookup and returns its item list whole, by date offset, or one
 * page at a time.
 */
package com.lanvezo.epg.ui;

import com.lanvezo.epg.bean.Category;
import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.exception.BestvEpgException;

import java.util.List;

import javax.servlet.ServletContext;

public class CategoryUI extends BaseUI {

    private Category category;

    /**
     * The code must resolve to a Category entity; a null entity passes the cast but fails the
     * later item calls.
     */
    public CategoryUI(ServletContext context, String code) {

        super(context, code);
        this.category = (Category) super.entity;

    }

    public List getItemList() throws BestvEpgException {

        return category.getItemList();

    }
    
    public List getItemListByDate(long offset) throws BestvEpgException {
        
        return category.getItemListByDate(offset);
        
    }
    
    /**
     * Zero-based paging: with 10 items and pageSize 4, page 1 gives items 4 to 7, page 2 items 8
     * and 9, and page 3 throws; an empty list throws even for page 0. The result is a subList view
     * of the category's list.
     */
    public List getItemList(int pageNumber,int pageSize) throws BestvEpgException {
        
        List source = category.getItemList();
        int start = pageNumber*pageSize;
        if(start >= source.size()){
            throw new BestvEpgException("Invalid page number! ");
        }else{
            int end = start + pageSize >= source.size() ? source.size() : start + pageSize;
            return source.subList(start, end);
        }
        
    }

    /**
     * Reads only the shared map, not config files, and returns null when the mapped entity is
     * missing or not a Category.
     */
    public List getCategoryItem(String paramCode) throws BestvEpgException {

        String code = this.getEntityCodeByParam(paramCode);
        IEntity entity = (IEntity) super.configMap.get(code);
        if (entity instanceof Category) {
            return ((Category) entity).getItemList();
        }
        return null;

    }
    
    public int getItemSize() throws BestvEpgException{
        
        return category.getItemList().size();
        
    }

    public Category getCategory() {

        return category;
    }

    public void setCategory(Category category) {

        this.category = category;
    }

}
