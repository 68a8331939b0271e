package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.taglib.TagUtil;
import com.lanvezo.epg.ui.CategoryUI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Looks up a CategoryUI by name and scope. It stores one page of items under resultId, the total
 * under itemCount and the page count under itemPageCount, all in page scope.
 */
public class CategoryItemListTag extends BodyTagSupport {
    private final Log log = LogFactory.getLog(CategoryItemListTag.class);
    
	private String name;

    private String scope;

    private int pageNumber;

    private int pageSize;

    private String resultId;

    private String itemCount;
    
    private String itemPageCount;

    /**
     * Do end tag.
     *
     * @return the int
     *
     * @throws JspException  jsp exception
     */
    public int doEndTag() throws JspException {
        Object obj = TagUtil.getInstance().lookup(pageContext, name, scope);

        if (obj == null) {
            // A missing CategoryUI is fatal here. This differs from the sibling tags, which log
            // the problem and skip.
            throw new JspException("categoryUI object doesn't exist!");
        }
        try {
            // Only BestvEpgException is caught. A wrong type or ArithmeticException propagates out
            // of the tag.
            CategoryUI categoryUI = (CategoryUI) obj;
           
            pageContext.setAttribute(resultId, categoryUI
                    .getItemList(pageNumber, pageSize));
            
            int itemCountInt = categoryUI.getItemSize(); 
            pageContext.setAttribute(itemCount, new Integer(itemCountInt));
            // Ceiling division. With pageSize 10: 25 items give 3 pages, 20 give 2, and 0 give 0.
            // pageSize must be nonzero.
            pageContext.setAttribute(itemPageCount, new Integer(
            		(itemCountInt % pageSize) == 0 ? (itemCountInt / pageSize) :
            			(itemCountInt/pageSize + 1) ));
        } catch (BestvEpgException e) {
            if (log.isErrorEnabled())
                log.error("CategoryUI error!");
            // Attributes set before the failure, such as resultId, stay in page scope.
            return SKIP_BODY;
        }
        
        return EVAL_PAGE;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the scope.
     *
     * @return the scope
     */
    public String getScope() {
        return scope;
    }

    /**
     * Sets the scope.
     *
     * @param scope the new scope
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Gets the page number.
     *
     * @return the page number
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Sets the page number.
     *
     * @param pageNumber the new page number
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Gets the page size.
     *
     * @return the page size
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Sets the page size.
     *
     * @param pageSize the new page size
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Gets the result id.
     *
     * @return the result id
     */
    public String getResultId() {
        return resultId;
    }

    /**
     * Sets the result id.
     *
     * @param resultId the new result id
     */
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
