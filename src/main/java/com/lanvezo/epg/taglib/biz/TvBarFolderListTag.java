package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.taglib.TagUtil;
import com.lanvezo.epg.ui.TvBarUI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Looks up a TvBarUI. It stores one page of folders under resultId, the total under folderCount
 * and the page count under folderPageCount, in page scope.
 */
public class TvBarFolderListTag extends BodyTagSupport {
    private final Log log = LogFactory.getLog(TvBarFolderListTag.class);
    
	private String name;

    private String scope;

    private int pageNumber;

    private int pageSize;

    private String resultId;

    private String folderCount;
    
    private String folderPageCount;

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
            // A missing TvBarUI is fatal here rather than skipped.
            throw new JspException("tvBarUI object doesn't exist!");
        }
        try {
            TvBarUI tvBarUI = (TvBarUI) obj;
           
            pageContext.setAttribute(resultId, tvBarUI
                    .getFolderList(pageNumber, pageSize));
            
            int folderCountInt = tvBarUI.getFolderSize(); 
            pageContext.setAttribute(folderCount, new Integer(folderCountInt));
            
            // Ceiling division. For example, 7 folders with pageSize 3 give 3 pages. pageSize must
            // be nonzero, and ArithmeticException is not caught.
            pageContext.setAttribute(folderPageCount, new Integer(
            		(folderCountInt % pageSize) == 0 ? (folderCountInt / pageSize) :
            			(folderCountInt/pageSize + 1) ));
        } catch (BestvEpgException e) {
            // Unlike CategoryItemListTag, the tag still returns EVAL_PAGE after a failure.
            // Attributes set before the failure remain and the later ones stay unset.
            if (log.isErrorEnabled())
                log.error("TvBarUI error!");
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

	public String getFolderCount() {
		return folderCount;
	}

	public void setFolderCount(String folderCount) {
		this.folderCount = folderCount;
	}

	public String getFolderPageCount() {
		return folderPageCount;
	}

	public void setFolderPageCount(String folderPageCount) {
		this.folderPageCount = folderPageCount;
	}
    
}
