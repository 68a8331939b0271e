/*
 * Tag that passes the pair 1, 1 to CompareTagBase's inherited condition.
 */
package com.lanvezo.epg.taglib.logic;

import javax.servlet.jsp.JspException;

public class GreaterThanTag extends CompareTagBase {

  /**
   * 判断是否大于
   */

  protected boolean condition() throws JspException {

    return condition(1,1);
  }

}
