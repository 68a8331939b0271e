<%@ page contentType="text/html; charset=UTF-8" import="com.lanvezo.epg.common.EpgConstant,com.lanvezo.epg.ui.BaseUI,com.lanvezo.epg.util.MessageUtil" %><%
	// Reads the group's settings into the session, then shows the entity's template page.
	String groupPath = (String) application.getAttribute(EpgConstant.EPG_GROUP_PATH);
	MessageUtil.parseEpgConfigFile(request, groupPath + "/" + EpgConstant.EPG_DIR_CONFIG);
	String code = request.getParameter("code") == null ? "TB001" : request.getParameter("code");
	request.setAttribute("code", code);
%><jsp:forward page="<%= new BaseUI(application, code).getTemplatePage() %>"/>
