/*
 * Conditional tag that tests whether a bean, or one of its properties, exists; when no name is
 * given it tests for a request parameter instead. It compares that presence with desired, and
 * NotPresentTag reuses it with false.
 */
package com.lanvezo.epg.taglib.logic;

import com.lanvezo.epg.taglib.TagUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class PresentTag extends ConditionalTagBase {

  /**
   * 判断是否存在
   *
   * @return 当指定变量或请求参数存在时，返回true
   *
   * @throws JspException 如果既未指定变量名也未指定参数，则抛出页面错误异常
   */
  protected boolean condition() throws JspException{
    return condition(true);
  }

  protected boolean condition(boolean desired) throws JspException{
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    boolean present;
    if (name != null) {
      present = isBeanPresent();
    }else{
      // name takes priority; parameter is only consulted, and then required, when name is null.
      if (parameter == null) {
        throw new JspException("Present tag error!");
      }
      String value = request.getParameter(parameter);
      // A parameter sent with an empty value still counts as present, since only a null from
      // getParameter means absent.
      present = (value != null);
    }
    return present==desired;
  }

  /**
   * 判断指定变量是否存在
   */
  protected boolean isBeanPresent(){
    Object value = null;
    try{
      if (property != null) {
        value = TagUtil.getInstance().lookup(pageContext,name,property,scope);
      }else{
        value = TagUtil.getInstance().lookup(pageContext,name,scope);
      }
    }catch(JspException e){
      // 查找失败时视为不存在
      value = null;
    }
    return (value != null);
  }

}
