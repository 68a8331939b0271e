/*
 * Tag that passes the pair -1, 0 to CompareTagBase's inherited condition.
 */
package com.lanvezo.epg.taglib.logic;

import javax.servlet.jsp.JspException;

public class LessEqualTag extends CompareTagBase {

  /**
   * 判断是否小于等于
   */
  protected boolean condition() throws JspException {

    return condition(-1,0);
  }

}
