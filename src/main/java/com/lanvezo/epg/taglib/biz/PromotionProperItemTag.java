package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.bean.PromotionPosition;
import com.lanvezo.epg.taglib.TagUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Looks up a PromotionPosition by name and scope and stores getItemByTime() under resultId in page
 * scope.
 */
public class PromotionProperItemTag extends BodyTagSupport {
    private final Log log = LogFactory.getLog(PromotionProperItemTag.class);
    
	private String name;

    private String scope;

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

        // A missing object is logged and the tag skips, unlike CategoryItemListTag, which throws.
        if (obj == null) {
            if (log.isErrorEnabled()) {
                log.error("Promotion object doesn't exist!");
            }
            return SKIP_BODY;
        }

        try {
            // A wrong type throws ClassCastException. The catch below logs it and returns
            // SKIP_BODY, leaving resultId unset.
            PromotionPosition promotion = (PromotionPosition) obj;
            pageContext.setAttribute(resultId, promotion.getItemByTime());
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
