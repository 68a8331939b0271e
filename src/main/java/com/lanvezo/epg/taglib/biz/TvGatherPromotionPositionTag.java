/*
 * End-tag handler that fetches a TvGatherUI by name and scope and looks up the promotion position
 * identified by paramCode. It stores that position's item for the current time under resultId in
 * page scope.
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

public class TvGatherPromotionPositionTag extends BodyTagSupport{

    //定义日志变量
    private final Log log = LogFactory.getLog(TvGatherPromotionPositionTag.class);

    //声明变量
    private String name;
    private String scope;
    private String paramCode;
    private String resultId;

    public int doEndTag() throws JspException{
        Object obj = TagUtil.getInstance().lookup(pageContext,name,scope);

        // Without a UI object the page stops with a JspException; any other type under name fails
        // the cast with an uncaught ClassCastException.
        if (obj == null) {
            throw new JspException("tvGatherUI object doesn't exist!");
        }

        try{
            TvGatherUI tvGatherUI = (TvGatherUI)obj;

            //在tvGather UI类里取得推荐位中按时间对应的条目
            pageContext.setAttribute(resultId,tvGatherUI.getPromotionPosition(paramCode).getItemByTime());
        }catch(BestvEpgException e){
            if (log.isErrorEnabled()) {
                log.error("tvGatherUI error!");
            }
            // A BestvEpgException from either chained call is logged with a fixed message only,
            // nothing is stored, and SKIP_BODY is returned in place of EVAL_PAGE.
            return BodyTag.SKIP_BODY;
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

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }
}
