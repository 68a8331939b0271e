/*
 * Inverse of EmptyTag: condition passes false as desired, and moreCondition swaps the joining
 * operators, so and/or keep their meaning for non-emptiness.
 */
package com.lanvezo.epg.taglib.logic;

import com.lanvezo.epg.taglib.TagUtil;

import javax.servlet.jsp.JspException;

public class NotEmptyTag extends EmptyTag {

    /**
     * 判断是否非空
     *
     * @return 当判断条件成立时，返回true
     *
     * @throws javax.servlet.jsp.JspException 抛出页面错误异常
     */
    protected boolean condition() throws JspException {

        return condition(false);
    }

    /**
     *  多个属性判断的方法
     * @throws JspException
     */
    protected boolean moreCondition(String [] arr,Object value)throws JspException{
        boolean result = false;
        for (int i = 0;i < arr.length;i ++) {
            String str = arr[i];
            value  = TagUtil.getInstance().lookup(pageContext,name,str,scope);
            // With and, emptiness is joined by ||, so one empty property makes the result true and
            // the tag false; with or, && is used, so the tag passes if any property is non-empty.
            result = (i == 0) ? compare(value) : ("and".equalsIgnoreCase(operator) ? (result || compare(value)) : (result && compare(value)));
        }
        return result;
    }
    
}
