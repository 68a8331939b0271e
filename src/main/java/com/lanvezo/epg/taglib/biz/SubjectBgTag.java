package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.taglib.TagUtil;
import com.lanvezo.epg.ui.SubjectUI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Prints the subject background picture straight to the page output instead of storing it in an
 * attribute.
 */
public class SubjectBgTag extends BodyTagSupport {
    private final Log log = LogFactory.getLog(SubjectBgTag.class);
    
	private String name;

    private String scope;
    
    private String pageCode;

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
            SubjectUI subjectUI = (SubjectUI) obj;

            // A null or empty pageCode selects the default background. Any other value asks for
            // that page's background.
            if (pageCode == null || "".equals(pageCode)) {
                // JspWriter prints a null return as the text "null".
                pageContext.getOut().print(subjectUI.getBgPic());
            } else {
                pageContext.getOut().print(subjectUI.getBgPic(pageCode));
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(e.getMessage());
            }

            // The catch also covers I/O errors from writing and a ClassCastException when the
            // object is not a SubjectUI.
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
    
}
