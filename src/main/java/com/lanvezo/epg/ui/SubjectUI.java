/*
 * Binds a Subject whose pages each carry a background picture and a link list. Lookups take a page
 * code, with null standing for the subject's main page; pageList and mediaCode are copied from the
 * subject at construction.
 */
package com.lanvezo.epg.ui;

import com.lanvezo.epg.bean.Subject;
import com.lanvezo.epg.bean.SubjectPage;
import com.lanvezo.epg.exception.BestvEpgException;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

public class SubjectUI extends BaseUI {

    private Subject subject;
    
    private String mediaCode;
    
    private List pageList;

    public SubjectUI(ServletContext context, String code) {

        super(context, code);
        this.subject = (Subject) super.entity;
        this.mediaCode = subject.getCode();
        this.pageList = subject.getPageList();

    }

    public List getLinkList() throws BestvEpgException {
        
        return getLinkList(null);
        
    }
    
    public String getBgPic() throws BestvEpgException {
        
        return getBgPic(null);
        
    }
    
    /**
     * A null pageCode falls back to the main page code, and a null or empty main code returns
     * null. The first page with an equal code wins; a code matching no page returns an empty
     * string, unlike getLinkList, which returns null.
     */
    public String getBgPic(String pageCode){
        
        if(pageCode == null){
            if(subject.getMainPageCode() == null || "".equals(subject.getMainPageCode())){
                return null;
            }else{
                pageCode = subject.getMainPageCode();
            }
        }
        
        Iterator iter = pageList.iterator();
        while(iter.hasNext()){
            SubjectPage page = (SubjectPage)iter.next();
            if(pageCode.equals(page.getCode())){
                return page.getBgPicPath();
            }
        }
        
        return "";
        
    }

    /**
     * Same main-page fallback and first-match scan as getBgPic, but every miss yields null.
     */
    public List getLinkList(String pageCode) throws BestvEpgException {

        if(pageCode == null){
            if(subject.getMainPageCode() == null || "".equals(subject.getMainPageCode())){
                return null;
            }else{
                pageCode = subject.getMainPageCode();
            }
        }
        
        Iterator iter = pageList.iterator();
        while(iter.hasNext()){
            SubjectPage page = (SubjectPage)iter.next();
            if(pageCode.equals(page.getCode())){
                return page.getLinkList();
            }
        }
        
        return null;
        
    }
    
    public Subject getSubject() {
    
        return subject;
    }

    public void setSubject(Subject subject) {
    
        this.subject = subject;
    }

    public String getMediaCode() {
    
        return mediaCode;
    }

    public void setMediaCode(String mediaCode) {
    
        this.mediaCode = mediaCode;
    }

    public List getPageList() {
    
        return pageList;
    }

    /**
     * The lookups scan this list rather than the subject's, so replacing pages takes effect
     * through here.
     */
    public void setPageList(List pageList) {
    
        this.pageList = pageList;
    }

}
