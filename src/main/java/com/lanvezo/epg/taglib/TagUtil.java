package com.lanvezo.epg.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Looks up the beans the tags name and writes text to the page.
 */
public class TagUtil {

    private static final TagUtil instance = new TagUtil();

    public static TagUtil getInstance() {
        return instance;
    }

    /**
     * Scope is page, request, session or application; a null scope searches all four in that
     * order. Any other scope throws.
     */
    public Object lookup(PageContext pageContext, String name, String scope) throws JspException {
        if (scope == null) {
            return pageContext.findAttribute(name);
        } else if ("page".equalsIgnoreCase(scope)) {
            return pageContext.getAttribute(name, PageContext.PAGE_SCOPE);
        } else if ("request".equalsIgnoreCase(scope)) {
            return pageContext.getAttribute(name, PageContext.REQUEST_SCOPE);
        } else if ("session".equalsIgnoreCase(scope)) {
            return pageContext.getAttribute(name, PageContext.SESSION_SCOPE);
        } else if ("application".equalsIgnoreCase(scope)) {
            return pageContext.getAttribute(name, PageContext.APPLICATION_SCOPE);
        }
        throw new JspException("Invalid scope " + scope + "!");
    }

    /**
     * The property of the bean, read through its getter or as a map key; null when the bean is
     * missing. A property that cannot be read throws.
     */
    public Object lookup(PageContext pageContext, String name, String property, String scope)
            throws JspException {
        Object bean = lookup(pageContext, name, scope);
        if (bean == null || property == null) {
            return bean;
        }
        try {
            return PropertyUtils.getProperty(bean, property);
        } catch (Exception e) {
            throw new JspException("Invalid property " + property + " of " + name + "!");
        }
    }

    public void write(PageContext pageContext, String text) throws JspException {
        try {
            pageContext.getOut().print(text);
        } catch (IOException e) {
            throw new JspException(e.getMessage());
        }
    }
}
