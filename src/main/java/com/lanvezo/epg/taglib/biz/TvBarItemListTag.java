/*
 * Custom JSP tag that, at its end tag, reads a TvBarUI by name and scope and chooses a folder
 * code. It then stores three page-scope attributes, named by resultId, itemCount and
 * itemPageCount: one page of that folder's items, the folder's total item count, and its page
 * count. The setters receive the tag attributes before doEndTag runs.
 */
package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.taglib.TagUtil;
import com.lanvezo.epg.ui.TvBarUI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TvBarItemListTag extends BodyTagSupport {

    //定义日志变量
    private final Log log = LogFactory.getLog(TvBarItemListTag.class);

    //声明变量
    private String name;
    private String scope;
    private int pageNumber;
    /**
     * Must be nonzero, because doEndTag divides the total item count by it; zero makes the modulo
     * throw ArithmeticException.
     */
    private int pageSize;
    private String resultId;
    private String itemCount;
    private String itemPageCount;

    /**
     * Both lookups run before the null check. An object under name that is not a TvBarUI fails the
     * cast with a ClassCastException, which the catch below does not handle.
     */
    public int doEndTag() throws JspException{

        //从EPG容器中查找UI并保存在obj中,若不存在,则抛出一个JspException
        Object obj = TagUtil.getInstance().lookup(pageContext,name,scope);
        //从request中得到folderCode
        String folderCode = (String)TagUtil.getInstance().lookup(pageContext,"folderCode","request");

        if (obj == null) {
            throw new JspException("tvBarUI object doesn't exist!");
        }

        // The page count rounds up: 23 items with pageSize 10 gives 23 % 10 = 3, so 23 / 10 + 1 =
        // 3 pages, while 20 items gives exactly 2.
        try{

            //定义tvBarUI UI对象,并将obj赋给它
            TvBarUI tvBarUI =(TvBarUI)obj;

            //在tvBar UI里取得栏目列表,若页面中folderCode参数为空或空字符串,则调用默认的folderCode(在UI中定义)
            if(folderCode == null || folderCode.equals("")){
                // A null or empty request value falls back to the UI's default folder, and that
                // one code feeds both the item list and the item count below.
                folderCode = tvBarUI.getDefaultFolder().getCode();
            }
            //在tvBar UI中,将要用到的栏目列表保存在pageContext中
            pageContext.setAttribute(resultId,tvBarUI.getItemsByFolderCode(folderCode,pageNumber,pageSize));

            //得到栏目的总数量
            int itemCountInt = tvBarUI.getItemSizeByFolderCode(folderCode);
            //将栏目总数保存在页面定义的参数中
            pageContext.setAttribute(itemCount,new Integer(itemCountInt));
            //将栏目总页数保存在页面定义的参数中
            pageContext.setAttribute(itemPageCount,new Integer((itemCountInt % pageSize == 0)?(itemCountInt/pageSize):(itemCountInt/pageSize +1)));

        }catch(BestvEpgException e){
            if (log.isErrorEnabled()) {
                log.error("TvBarUI error!");
            }
            // Attributes set before the failing call stay in the page. Only a fixed message is
            // logged, not the exception.
            return BodyTag.SKIP_BODY;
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
