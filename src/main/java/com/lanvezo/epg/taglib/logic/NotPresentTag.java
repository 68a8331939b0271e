package com.lanvezo.epg.taglib.logic;

import javax.servlet.jsp.JspException;

public class NotPresentTag extends PresentTag {

  /**
   * 判断指定变量是否不存在
   * @return 当指定变量不存在时，返回true
   *
   * @throws JspException 抛出一个页面错误异常
   */
  protected boolean condition() throws JspException {
    // Holds when the bean, or else the request parameter, is absent.
    return condition(false);
  }

}
