/*
 * End-tag handler that fetches a TvGatherUI by name and scope, asks it for the category items of
 * paramCode, and stores the result under resultId in page scope.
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

public class TvGatherCategoryTag extends BodyTagSupport {

    //定义日志变量
    private final Log log = LogFactory.getLog(TvGatherCategoryTag.class);

    //声明变量
    private String name;
    private String scope;
    private String paramCode;
    private String resultId;

    /**
     * paramCode is passed through exactly as the page set it, with no default.
     */
    public int doEndTag() throws JspException{
        Object obj = TagUtil.getInstance().lookup(pageContext,name,scope);

        // A missing UI object aborts the page with a JspException; an object of any other type
        // fails the cast below with an uncaught ClassCastException.
        if (obj == null) {
            throw new JspException("tvGatherUI object doesn't exist!");
        }

        try{
            TvGatherUI tvGatherUI = (TvGatherUI)obj;
            //在tvGather UI类里取得某个子目录下的分类,并把结果保存在pagecontext中
            pageContext.setAttribute(resultId,tvGatherUI.getCategoryItem(paramCode));

        }
        catch(BestvEpgException e){
            if (log.isErrorEnabled()) {
                log.error("TvGatherUI error!");
            }
            // On a BestvEpgException only a fixed message is logged, resultId is left unset, and
            // SKIP_BODY is returned instead of EVAL_PAGE.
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
