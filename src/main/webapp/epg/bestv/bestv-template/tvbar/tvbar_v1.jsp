<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.lanvezo.epg.bean.*,com.lanvezo.epg.ad.bean.*,com.lanvezo.epg.ui.*" %>
<%@ taglib uri="/WEB-INF/epg.tld" prefix="epg" %>
<%
	TvBarUI tvBarUI = new TvBarUI(application, (String) request.getAttribute("code"));
	pageContext.setAttribute("tvBarUI", tvBarUI);
	request.setAttribute("folderCode", request.getParameter("folderCode"));
	pageContext.setAttribute("categoryUI", new CategoryUI(application, "CT001"));
	pageContext.setAttribute("promotion", new PromotionUI(application, tvBarUI.getEntityCodeByParam("position")).getPromotion());
	pageContext.setAttribute("subjectUI", new SubjectUI(application, "SJ001"));
	Map adPosition = new HashMap();
	adPosition.put("AdPositionId", "01001000");
	adPosition.put("AdType", "1");
	List adPositions = new ArrayList();
	adPositions.add(adPosition);
%>
<html>
<head><title><epg:info infoMap="info"/>${info.title}</title></head>
<body background="${tvBarUI.bgPic}">
<h1>${info.title}: ${tvBarUI.tvBar.name}</h1>
<epg:empty name="info" property="title,description" operator="or"><p>info.xml is incomplete</p></epg:empty>
<epg:notEmpty name="info" property="title,description" operator="and"><p>${info.description}</p></epg:notEmpty>

<h2>Folders</h2>
<epg:tvBarFolderList name="tvBarUI" scope="page" pageNumber="0" pageSize="2" resultId="folders" folderCount="folderCount" folderPageCount="folderPageCount"/>
<% for (Iterator it = ((List) pageContext.getAttribute("folders")).iterator(); it.hasNext();) { Folder folder = (Folder) it.next(); %>
<a href="?code=${code}&amp;folderCode=<%= folder.getCode() %>"><%= folder.getName() %></a>
<% for (Iterator links = tvBarUI.getLinkByFolderCode(folder.getCode()).iterator(); links.hasNext();) { FolderLink link = (FolderLink) links.next(); %>
(links to <%= link.getType() %> <%= link.getValue() %>)
<% } } %>
<p>${folderCount} folders on ${folderPageCount} pages</p>
<epg:greaterThan name="folderPageCount" value="1"><p>more folders on the next page</p></epg:greaterThan>

<h2>Items</h2>
<epg:present parameter="folderCode"><p>folder ${param.folderCode}</p></epg:present>
<epg:notPresent parameter="folderCode"><p>default folder <%= tvBarUI.getDefaultFolder().getName() %></p></epg:notPresent>
<epg:tvBarItemList name="tvBarUI" pageNumber="0" pageSize="5" resultId="items" itemCount="itemCount" itemPageCount="itemPageCount"/>
<ul>
<% for (Iterator it = ((List) pageContext.getAttribute("items")).iterator(); it.hasNext();) { TvBarItem item = (TvBarItem) it.next(); %>
<li><%= item.getText() %>: <%= item.getViewEntity().getViewName() %></li>
<% } %>
</ul>
<p>${itemCount} items on ${itemPageCount} pages</p>
<p>VOD list: <%= tvBarUI.getVodListByCode(tvBarUI.getEntityCodeByParam("vodlist")).getVodList().size() %> VODs;
position: <%= tvBarUI.getPositionByCode(tvBarUI.getEntityCodeByParam("position")).getName() %></p>

<h2>Category</h2>
<epg:categoryItemList name="categoryUI" pageNumber="0" pageSize="2" resultId="categoryItems" itemCount="categoryCount" itemPageCount="categoryPageCount"/>
<% for (Iterator it = ((List) pageContext.getAttribute("categoryItems")).iterator(); it.hasNext();) { CategoryViewEntity entity = (CategoryViewEntity) it.next(); %>
<%= entity.getViewName() %>;
<% } %>
<p>${categoryCount} items on ${categoryPageCount} pages</p>

<h2>Promotion</h2>
<epg:promotionProperItem name="promotion" resultId="properItem"/>
<p>${properItem.name}: ${properItem.viewEntity.value}, links to ${properItem.entityLink.type} ${properItem.entityLink.value}</p>

<h2>Subject</h2>
<p>background: <epg:subjectBg name="subjectUI"/></p>
<epg:subjectLink name="subjectUI" pageCode="P1" resultId="links"/>
<% for (Iterator it = ((List) pageContext.getAttribute("links")).iterator(); it.hasNext();) { PageLink link = (PageLink) it.next(); %>
<div style="position:absolute; left:<%= link.getPositionLeft() %>px; top:<%= link.getPositionTop() %>px; width:<%= link.getPositionWidth() %>px; height:<%= link.getPositionHeight() %>px;"><%= link.getViewName() %></div>
<% } %>

<h2>Search</h2>
<epg:searchKeyword keywordList="keywords"/>
<p>${keywords}</p>

<h2>Ads</h2>
<epg:ad version="1.0" userId="user01" cityCode="SHA" platformCode="EPG" stbIp="${pageContext.request.remoteAddr}" adPositions="<%= adPositions %>" resReference="adResponse"/>
<epg:notPresent name="adResponse"><p>no answer from the ad server</p></epg:notPresent>
<epg:present name="adResponse"><p>result ${adResponse.result}</p>
<% for (Iterator it = ((AdResponse) pageContext.getAttribute("adResponse")).getAds().iterator(); it.hasNext();) { Ad ad = (Ad) it.next(); %>
<p>ad <%= ad.getAdPositionId() %>: <a href="<%= ad.getClickUrl() %>"><img src="<%= ad.getMediaURL() %>" width="<%= ad.getWidth() %>" height="<%= ad.getHeight() %>"/></a></p>
<% } %>
</epg:present>

<epg:page prevImg="images/dot.gif" nextImg="images/dot.gif" prevPos="left:10px; top:500px;" nextPos="left:600px; top:500px;" genTableFunction="showPage"/>
</body>
</html>
