<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.lanvezo.epg.bean.*,com.lanvezo.epg.ui.*,com.lanvezo.epg.util.MultiVideoUtil" %>
<%@ taglib uri="/WEB-INF/epg.tld" prefix="epg" %>
<%
	TvGatherUI tvGatherUI = new TvGatherUI(application, (String) request.getAttribute("code"));
	pageContext.setAttribute("tvGatherUI", tvGatherUI);
%>
<html>
<head><title>${tvGatherUI.tvGather.name}</title></head>
<body background="${tvGatherUI.bgPic}">
<h1>${tvGatherUI.tvGather.name}</h1>

<h2>VODs</h2>
<epg:tvGatherVodList name="tvGatherUI" scope="page" pageNumber="0" pageSize="2" resultId="vods" itemCount="vodCount" itemPageCount="vodPageCount"/>
<% for (Iterator it = ((List) pageContext.getAttribute("vods")).iterator(); it.hasNext();) { VODViewEntity vod = (VODViewEntity) it.next(); %>
<%= vod.getIndex() %>. <%= vod.getViewName() %>;
<% } %>
<p>${vodCount} VODs on ${vodPageCount} pages</p>
<epg:greaterEqual name="vodPageCount" value="2"><p>more VODs on the next page</p></epg:greaterEqual>
<epg:lessThan name="vodCount" value="1"><p>no VODs</p></epg:lessThan>

<h2>Trailer of the hour</h2>
<epg:tvGatherTrailer name="tvGatherUI" resultId="trailer"/>
<p>${trailer.viewName} (${trailer.epgString})</p>

<h2>Category</h2>
<epg:tvGatherCategory name="tvGatherUI" paramCode="category" resultId="categoryItems"/>
<% for (Iterator it = ((List) pageContext.getAttribute("categoryItems")).iterator(); it.hasNext();) { CategoryViewEntity entity = (CategoryViewEntity) it.next(); %>
<%= entity.getViewName() %>;
<% } %>

<h2>Promotion</h2>
<epg:tvGatherPromotionPosition name="tvGatherUI" paramCode="promotion" resultId="promotionItem"/>
<epg:equal name="promotionItem" property="entityLink.type" value="subject"><p>${promotionItem.name} opens subject ${promotionItem.entityLink.value}</p></epg:equal>
<epg:notEqual name="promotionItem" property="entityLink.type" value="subject"><p>${promotionItem.name}</p></epg:notEqual>

<h2>Keywords</h2>
<% for (Iterator it = tvGatherUI.getKeywordList(0, 2).iterator(); it.hasNext();) { KeywordViewEntity keyword = (KeywordViewEntity) it.next(); %>
<%= keyword.getViewName() %>;
<% } %>
<epg:lessEqual name="tvGatherUI" property="keywordListSize" value="2"><p>all keywords shown</p></epg:lessEqual>

<h2>Multi video</h2>
<epg:multiVideo leftOffset="0" topOffset="0"/>
<p>channel ${TRAILER_CHANNEL}, second item links to <%= MultiVideoUtil.getMultiVideoCode(session, "1") %></p>
${MULTI_VIDEO_DIV}
</body>
</html>
