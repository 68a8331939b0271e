package com.lanvezo.epg.taglib.bean;

import com.lanvezo.epg.taglib.TagUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Page tag: writes the page up / page down links and their script.
 */

public class PageTag extends BodyTagSupport {

    /** prevImg */
    private String prevImg;
    /** nextImg */
    private String nextImg;
    /** prevPos */
    private String prevPos;
    
    /**
     * CSS text placed after "position:absolute; " in the style of the page_down div, for example
     * "left:600px; top:400px;". A null value is concatenated as the text "null".
     */
    private String nextPos;
    /** pageIndex */
    private String pageIndex = "page_index";
    /** genTableFunction */
    private String genTableFunction;
    
    /**
     * Not a number. This is a JavaScript expression pasted into the generated script and compared
     * with 1 in the browser. It defaults to the script variable page_number.
     */
    private String pageNumber = "page_number";
    
    /**
     * Name of a script function. When it is non-null, the page_down link gets onfocus="name()".
     * When it is null, no onfocus attribute is written.
     */
    private String pageDownFocus;
    
    /**
     * Same as pageDownFocus, but for the page_up link.
     */
    private String pageUpFocus;

    /**
     * Do end tag.
     *
     * @return the int
     *
     * @throws JspException  jsp exception
     */
    public int doEndTag() throws JspException {
        // The script only defines functions. Writing it ahead of the markup works as long as
        // renderPage runs after the page_up and page_down elements exist.
        String html = constructHtml();
        String js = constructJs();
        
        TagUtil.getInstance().write(pageContext, js + html);
        
        return EVAL_PAGE;
    }
    
    /**
     * Builds renderPageUp, renderPageDown and renderPage. The element ids page_up, page_down and
     * page_down_link must match those written by constructHtml. Focus moves to page_down_link only
     * when pageNumber is above 1.
     */
    private String constructJs() {
    	StringBuffer jsBuff = new StringBuffer("<script type=\"text/javascript\">");
    	jsBuff.append("function renderPageUp(index) {");
    	
    	jsBuff.append("var pageUpElm = document.getElementById(\"page_up\");");
    	jsBuff.append("if (").append(pageNumber).append(" > 1) {");
    	jsBuff.append("pageUpElm.style.display = \"inline\";");
    	jsBuff.append("} else {");
    	jsBuff.append("pageUpElm.style.display = \"none\";");
    	jsBuff.append("}");
    	
    	jsBuff.append("}");
    	
    	jsBuff.append("function renderPageDown(index) {");
    	
    	jsBuff.append("var pageDownElm = document.getElementById(\"page_down\");");
    	jsBuff.append("if (").append(pageNumber).append(" > 1) {");
    	jsBuff.append("pageDownElm.style.display = \"inline\";");
    	jsBuff.append("} else {");
    	jsBuff.append("pageDownElm.style.display = \"none\";");
    	jsBuff.append("}");
    	
    	jsBuff.append("}");
    	
    	jsBuff.append("function renderPage(index) {");
    	jsBuff.append("renderPageUp(index);");
    	jsBuff.append("renderPageDown(index);");
    	jsBuff.append("if (").append(pageNumber).append(" > 1) {");
    	jsBuff.append("document.getElementById(\"page_down_link\").focus();");
    	jsBuff.append("}");
    	jsBuff.append("}");
    	jsBuff.append("</script>");
    	
    	return jsBuff.toString();
    }

    /**
     * Builds two absolutely positioned divs. Their onclick handlers call genTableFunction with
     * pageIndex minus or plus one. For example, with the defaults and "genTable" the up link runs
     * genTable(page_index - 1). All values go in unescaped, so they must not contain a double
     * quote.
     */
    private String constructHtml() {
    	StringBuffer prevDiv = new StringBuffer("<div id=\"page_up\" style=\"position:absolute; " + prevPos + "\">");
    	prevDiv.append("<a id=\"page_up_link\" href=\"#\" onclick=\"").append(genTableFunction).append("(").append(pageIndex).append(" - 1").append(")");
    	// The onclick attribute stays open until here. Its closing quote is written either by this
    	// branch (before onfocus) or by the append below.
    	if (pageUpFocus != null) {
    		prevDiv.append("\" onfocus=\"").append(pageUpFocus).append("()");
    	}
    	prevDiv.append("\">")
    	.append("<img src=\"").append(prevImg).append("\" border=\"0\"/></a>");
    	prevDiv.append("</div>");
    	
    	StringBuffer nextDiv = new StringBuffer("<div id=\"page_down\" style=\"position:absolute; " + nextPos + "\">");
    	nextDiv.append("<a id=\"page_down_link\" href=\"#\" onclick=\"").append(genTableFunction).append("(").append(pageIndex).append(" + 1").append(")");
    	if (pageDownFocus != null) {
    		nextDiv.append("\" onfocus=\"").append(pageDownFocus).append("()");
    	}
    	nextDiv.append("\">")
    	.append("<img src=\"").append(nextImg).append("\" border=\"0\"/></a>");
    	nextDiv.append("</div>");
    	
    	return prevDiv.toString() + nextDiv.toString();
    }

    /**
     * Gets the prev img.
     *
     * @return the prev img
     */
    public String getPrevImg() {
        return prevImg;
    }

    /**
     * Sets the prev img.
     *
     * @param prevImg the new prev img
     */
    public void setPrevImg(String prevImg) {
        this.prevImg = prevImg;
    }

    /**
     * Gets the next img.
     *
     * @return the next img
     */
    public String getNextImg() {
        return nextImg;
    }

    /**
     * Sets the next img.
     *
     * @param nextImg the new next img
     */
    public void setNextImg(String nextImg) {
        this.nextImg = nextImg;
    }

    /**
     * Gets the prev pos.
     *
     * @return the prev pos
     */
    public String getPrevPos() {
        return prevPos;
    }

    /**
     * Sets the prev pos.
     *
     * @param prevPos the new prev pos
     */
    public void setPrevPos(String prevPos) {
        this.prevPos = prevPos;
    }

	public String getNextPos() {
		return nextPos;
	}

	public void setNextPos(String nextPos) {
		this.nextPos = nextPos;
	}

	/**
	 * @return the pageIndex
	 */
	public String getPageIndex() {
		return pageIndex;
	}

	/**
	 * @param pageIndex the pageIndex to set
	 */
	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * @return the genTableFunction
	 */
	public String getGenTableFunction() {
		return genTableFunction;
	}

	/**
	 * @param genTableFunction the genTableFunction to set
	 */
	public void setGenTableFunction(String genTableFunction) {
		this.genTableFunction = genTableFunction;
	}

	/**
	 * @return the pageNumber
	 */
	public String getPageNumber() {
		return pageNumber;
	}

	/**
	 * @param pageNumber the pageNumber to set
	 */
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * @return the pageDownFocus
	 */
	public String getPageDownFocus() {
		return pageDownFocus;
	}

	/**
	 * @param pageDownFocus the pageDownFocus to set
	 */
	public void setPageDownFocus(String pageDownFocus) {
		this.pageDownFocus = pageDownFocus;
	}

	/**
	 * @return the pageUpFocus
	 */
	public String getPageUpFocus() {
		return pageUpFocus;
	}

	/**
	 * @param pageUpFocus the pageUpFocus to set
	 */
	public void setPageUpFocus(String pageUpFocus) {
		this.pageUpFocus = pageUpFocus;
	}
    
}
