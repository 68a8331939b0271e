package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.taglib.TagUtil;
import com.lanvezo.epg.ui.SubjectUI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Looks up a SubjectUI and stores getLinkList(pageCode) under resultId in page scope.
 */
public class SubjectLinkTag extends BodyTagSupport {
    private final Log log = LogFactory.getLog(SubjectLinkTag.class);
    
	private String name;

    private String scope;
    
    private String pageCode;
    
    private String resultId;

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
            if (log.isErrorEnabled()) {
                log.error("Subject object doesn't exist!");
            }
            return SKIP_BODY;
        }

        try {
            // A wrong type throws ClassCastException. The catch below logs it and returns
            // SKIP_BODY, leaving resultId unset.
            SubjectUI subjectUI = (SubjectUI) obj;

            // pageCode is passed as it is, even when null or empty. Unlike SubjectBgTag, there is
            // no default branch.
            pageContext.setAttribute(resultId, subjectUI.getLinkList(pageCode));
            
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }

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
     * Gets the page code.
     *
     * @return the page code
     */
    public String getPageCode() {
        return pageCode;
    }

    /**
     * Sets the page code.
     *
     * @param pageCode the new page code
     */
    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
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
	
}
