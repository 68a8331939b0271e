/*
 * Tag that passes the pair 0, 0 to CompareTagBase's inherited condition.
 */
package com.lanvezo.epg.taglib.logic;

import javax.servlet.jsp.JspException;

public class EqualTag extends CompareTagBase {

  /**
   * 判断是否相等
   */
  protected boolean condition() throws JspException {

    return condition(0,0);
  }

}
