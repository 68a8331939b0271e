/*
 * End-tag handler that fetches a TvGatherUI by name and scope and stores its trailer to be played
 * under resultId in page scope.
 */
package com.lanvezo.epg.taglib.biz;

import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.taglib.TagUtil;
import com.lanvezo.epg.ui.TvGatherUI;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TvGatherTrailerTag extends BodyTagSupport{

    //定义日志变量
    private final Log log = LogFactory.getLog(TvGatherTrailerTag.class);

    //声明变量
    private String name;
    private String scope;
    private String resultId;

    public int doEndTag() throws JspException{
        Object obj = TagUtil.getInstance().lookup(pageContext,name,scope);

        // A missing UI stops the page with a JspException before any attribute is written.
        if (obj == null) {
            throw new JspException("tvGatherUI object doesn't exist!");
        }

        try{
            TvGatherUI tvGatherUI = (TvGatherUI)obj;
            pageContext.setAttribute(resultId,tvGatherUI.getTrailerToBePlayed());

        }catch(BestvEpgException e){
            if (log.isErrorEnabled()) {
                log.error("tvGatherUI error!");
            }
            // Unlike the category and promotion-position tags, this one rethrows a
            // BestvEpgException as a JspException carrying only its message, so the page fails
            // rather than continuing without the attribute.
            throw new JspException(e.getMessage());
        }

        return BodyTag.EVAL_PAGE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }
}
