/*
 * Base for conditional JSP body tags. Subclasses supply condition(); doStartTag asks it once and
 * either includes or skips the body. The shared name, property, scope and parameter fields choose
 * what a subclass tests.
 */
package com.lanvezo.epg.taglib.logic;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Base of the logic tags: the body is included exactly when condition() holds.
 */
public abstract class ConditionalTagBase extends BodyTagSupport {

    protected String name;

    protected String property;

    protected String scope;

    protected String parameter;

    public int doStartTag() throws JspException {
        // EVAL_BODY_INCLUDE writes the body straight to the page with no buffering; SKIP_BODY
        // drops it. A JspException thrown by condition() passes through unchanged.
        return condition() ? EVAL_BODY_INCLUDE : SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        // The rest of the page is always processed, whatever the condition gave.
        return EVAL_PAGE;
    }

    /**
     * Called once per start tag, after the container has set the tag's attributes.
     */
    protected abstract boolean condition() throws JspException;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

}
