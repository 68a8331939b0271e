package com.lanvezo.epg.taglib.logic;

import com.lanvezo.epg.taglib.TagUtil;

import javax.servlet.jsp.JspException;

/**
 * Compares the named bean or property, or else the request parameter, with value.
 */
public abstract class CompareTagBase extends ConditionalTagBase {

    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Holds when the sign of the comparison (-1, 0 or 1) is desired1 or desired2. Both sides are
     * compared as numbers when both parse as numbers, else as text; a missing variable is "".
     */
    protected boolean condition(int desired1, int desired2) throws JspException {
        Object variable;
        if (name != null) {
            variable = TagUtil.getInstance().lookup(pageContext, name, property, scope);
        } else if (parameter != null) {
            variable = pageContext.getRequest().getParameter(parameter);
        } else {
            throw new JspException("Compare tag error!");
        }
        String text = variable == null ? "" : variable.toString();
        int result;
        try {
            result = Double.compare(Double.parseDouble(text), Double.parseDouble(value));
        } catch (NumberFormatException e) {
            result = text.compareTo(value);
        }
        result = result < 0 ? -1 : (result > 0 ? 1 : 0);
        return result == desired1 || result == desired2;
    }

}
