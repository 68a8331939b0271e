/*
 * End-tag handler that fetches a TvGatherUI by name and scope and stores one page of its VOD list,
 * chosen by pageNumber and pageSize. It also stores the full list size and the number of pages as
 * page-scope attributes named by resultId, itemCount and itemPageCount.
 */
package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.taglib.TagUtil;
import com.lanvezo.epg.ui.TvGatherUI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TvGatherVodListTag extends BodyTagSupport{

    //定义日志变量
    private final Log log = LogFactory.getLog(TvGatherVodListTag.class);

    //声明变量
    private String name;
    private String scope;
    private int pageNumber;
    /**
     * Must be nonzero, since the page count divides by it; zero makes the modulo throw
     * ArithmeticException.
     */
    private int pageSize;
    private String resultId;
    private String itemCount;
    private String itemPageCount;

    public int doEndTag() throws JspException{
        Object obj = TagUtil.getInstance().lookup(pageContext,name,scope);

        // No UI object means a JspException; any other type fails the cast with an uncaught
        // ClassCastException.
        if (obj == null) {
            throw new JspException("tvGatherUI object doesn't exist!");
        }

        // The page count rounds up: 45 items with pageSize 20 gives 45 % 20 = 5, so 45 / 20 + 1 =
        // 3 pages, while 40 items gives 2.
        try{
            TvGatherUI tvGatherUI = (TvGatherUI)obj;
            //在tvGather UI里得到列表数据,并保存在pageContext里
            pageContext.setAttribute(resultId,tvGatherUI.getVodList(pageNumber,pageSize));

            //得到列表里媒体的总数量
            int itemCountInt = tvGatherUI.getVodListSize();
            //将媒体总数保存在页面定义的参数中
            pageContext.setAttribute(itemCount,new Integer(itemCountInt));
            //将媒体总页数保存在页面定义的参数中
            pageContext.setAttribute(itemPageCount,new Integer((itemCountInt % pageSize == 0)?(itemCountInt/pageSize):(itemCountInt/pageSize +1)));

        }catch(BestvEpgException e){
            if (log.isErrorEnabled()) {
                log.error("tvGatherUI error!");
            }
            // A BestvEpgException becomes a JspException carrying only its message, so the page
            // fails; attributes stored before the failing call remain.
            throw new JspException(e.getMessage());
        }
         return BodyTag.EVAL_PAGE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String getItemPageCount() {
        return itemPageCount;
    }

    public void setItemPageCount(String itemPageCount) {
        this.itemPageCount = itemPageCount;
    }
}
