/*
 * Conditional JSP tag that tests whether a looked-up value is empty. The value comes from name
 * alone, from name plus one property, or from several comma-separated properties joined by and/or.
 * condition(desired) reports whether that emptiness equals desired, and a null name is rejected.
 */
package com.lanvezo.epg.taglib.logic;

import com.lanvezo.epg.taglib.TagUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import javax.servlet.jsp.JspException;

public class EmptyTag extends ConditionalTagBase {
    /**
     * 判断属性间逻辑关系的变量
     */
    protected String operator;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * 判断是否为空
     *
     * @throws JspException
     */
    protected boolean condition() throws JspException {
        return condition(true);
    }

    protected boolean condition(boolean desired) throws JspException {
        if (name == null)
            throw new JspException("Parameter name can't be null!");
        Object value = null;
        boolean empty = false;
        if (property == null) {
            value = TagUtil.getInstance().lookup(pageContext,name,scope);
            empty = compare(value);
        } else if(property.indexOf(",") == -1){
            value  = TagUtil.getInstance().lookup(pageContext,name,property,scope);
            empty = compare(value);
        } else {
            // The operator is checked only when property holds a comma, and must be and or or in
            // any letter case.
            if(!("and".equalsIgnoreCase(operator) || "or".equalsIgnoreCase(operator))){
                throw new JspException("Parameter operator error!");
            } else{
                String [] arr = property.split(",");
                // Here value is still null, and moreCondition overwrites it on each lookup.
                // Example: operator or, properties a,b, a empty, b not: compare gives true then
                // false, true || false is true, so the bean counts as empty.
                empty = moreCondition(arr,value);
            }
        }
        if(empty==desired){
            return true;
        }else{
            return false;
        }
    }

    /**
     *  多个属性判断的方法
     * @throws JspException
     */
    protected boolean moreCondition(String [] arr,Object value)throws JspException{
        boolean result = false;
        // Every listed property is looked up, even after the result is settled, though && and ||
        // may skip the compare call.
        for (int i = 0;i < arr.length;i ++) {
            String str = arr[i];
            value  = TagUtil.getInstance().lookup(pageContext,name,str,scope);
            result = (i == 0) ? compare(value) : ("and".equalsIgnoreCase(operator) ? (result && compare(value)) : (result || compare(value)));
        }
        return result;
    }

    /**
     *  判断指定的值是否为空
     */
    protected boolean compare(Object value){
        boolean empty = true;
        if (value == null)
            empty = true;
        else if (value instanceof String) {
            String strValue = (String) value;
            // Only the length is tested, so a string of spaces is not empty.
            empty = strValue.length() < 1;
        } else if (value instanceof Collection) {
            Collection collValue = (Collection) value;
            empty = collValue.isEmpty();
        } else if (value instanceof Map) {
            Map mapValue = (Map) value;
            empty = mapValue.isEmpty();
        } else {
            // Any object that is not null, a String, a Collection, a Map or an array counts as
            // non-empty.
            empty = value.getClass().isArray() && Array.getLength(value) == 0;
        }
        return empty;
    }

}
