/*
 * Binds one configured entity, found by code, to the servlet context and answers page-building
 * queries about it. Lookups try the code-to-entity map held in the EPG_CONFIG context attribute
 * first; on a miss the entity is parsed from a config file under the group's config directory and
 * added to that map, so every instance sharing the context reuses it. Template queries map
 * parameter codes to entity codes and build the view page path, choosing the file by the version
 * attribute. Subclasses cast the bound entity to their own type right after construction.
 */
package com.lanvezo.epg.ui;

import com.lanvezo.epg.bean.IEntity;
import com.lanvezo.epg.bean.Template;
import com.lanvezo.epg.bean.TemplateParam;
import com.lanvezo.epg.common.EpgConstant;
import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.parser.IParser;
import com.lanvezo.epg.parser.ParserFactory;
import com.lanvezo.epg.util.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseUI {

    private final Log log = LogFactory.getLog(BaseUI.class);

    /**
     * Null when neither the map nor a config file yields an entity for the code.
     */
    protected IEntity entity;

    private ServletContext context;

    /**
     * Shared across instances through the context attribute, so entries put by
     * loadEntityByConfigFile are visible to all of them.
     */
    protected Map configMap;

    private String code;

    public BaseUI() {

    }

    public BaseUI(IEntity entity) {

        this.entity = entity;

    }

    public BaseUI(ServletContext context) {

        this.context = context;
        this.configMap = (Map) context.getAttribute(EpgConstant.EPG_CONFIG);

    }

    /**
     * Expects the context to already hold the config map attribute; the map is tried before the
     * config file.
     */
    public BaseUI(ServletContext context, String code) {

        this.context = context;
        this.code = code;
        this.configMap = (Map) context.getAttribute(EpgConstant.EPG_CONFIG);
        if (configMap.get(code) != null) {
            entity = (IEntity) configMap.get(code);
        } else {
            entity = this.loadEntityByConfigFile(context, code);
        }

    }

    public void findEntity(String code) {

        if (configMap.get(code) != null) {
            entity = (IEntity) configMap.get(code);
        } else {
            entity = this.loadEntityByConfigFile(this.context, code);
        }

    }

    /**
     * Searches under /<EPG_GROUP_PATH>/bestv/bestv-config for the code. If that is a directory,
     * the first .xml file it lists is used, and listing order is not defined; with none, null is
     * returned.
     */
    private IEntity loadEntityByConfigFile(ServletContext context, final String code) {

        // 通过代号找到具体某一个子目录
        String groupPath = (String)context.getAttribute(EpgConstant.EPG_GROUP_PATH);

        File root = new File(context.getRealPath("/" + groupPath + "/" + EpgConstant.EPG_DIR_CONFIG));
        File dir = FileUtil.getFile(root, code);
        if (dir == null) {
            return null;
        }
        File configFile;
        if (dir.isFile()) {
            configFile = dir;
        } else {
            File[] xmlFiles = dir.listFiles(new FilenameFilter() {

                // 子目录中取xml文件
                public boolean accept(File dir, String name) {

                    return name.endsWith(".xml");
                }
            });
            // listFiles gives null when dir can't be listed; that and an empty result both mean no
            // config.
            if (xmlFiles == null || xmlFiles.length == 0) {
                return null;
            }
            configFile = xmlFiles[0];
        }

        try {
            // The parser is chosen from the file path, and the parsed entity is cached under the
            // code it reports itself.
            IParser parser = ParserFactory.generateParser(configFile.getPath());
            IEntity entity = parser.parse(configFile);
            Map configMap = (Map) context.getAttribute(EpgConstant.EPG_CONFIG);
            configMap.put(entity.getCode(), entity);
            return entity;
        } catch (BestvEpgException e) {
            if (log.isErrorEnabled()) {
                log.error("BaseUI load config file error! ");
            }
            return null;
        }
    }

    /**
     * Returns the entity code of the first template parameter, in list order, whose code equals
     * paramCode; no template or no match, including a null paramCode, throws.
     */
    public String getEntityCodeByParam(String paramCode) throws BestvEpgException {

        if (entity.hasTemplate()) {
            Template template = entity.getTemplate();
            List paramList = template.getParamList();
            Iterator iter = paramList.iterator();
            while (iter.hasNext()) {
                TemplateParam param = (TemplateParam) iter.next();
                if (param.getCode().equals(paramCode)) {
                    return param.getEntityCode();
                }
            }
        }
        throw new BestvEpgException("Invalid param code! ");

    }

    /**
     * Throws if the entity has no template or the template's directory is absent on disk; the file
     * name comes from chooseTemplateVersion.
     */
    public String getTemplatePage() throws BestvEpgException {

        if (entity.hasTemplate()) {
            Template template = entity.getTemplate();
            String dir = template.getCode();
            String groupPath = (String)context.getAttribute(EpgConstant.EPG_GROUP_PATH);
            File templateDir = new File(context.getRealPath("/" + groupPath
                    + "/" + EpgConstant.EPG_DIR_VIEW + "/" + dir));
            if (!templateDir.exists()) {
                throw new BestvEpgException("Invalid template page! ");
            } else {
                return "/" + groupPath + "/" + EpgConstant.EPG_DIR_VIEW + "/"
                        + dir + "/" + chooseTemplateVersion(templateDir);
            }
        } else {
            throw new BestvEpgException("Invalid template page! ");
        }

    }

    public String getEntityContextPath() throws BestvEpgException {

        String groupPath = (String)context.getAttribute(EpgConstant.EPG_GROUP_PATH);
        return "/" + groupPath + "/" + EpgConstant.EPG_DIR_CONFIG + "/"
                + entity.getTypeStr() + "/" + entity.getCode();

    }

    /**
     * Picks the first plain file whose name contains the version attribute: with version v2 and
     * files list_v1.jsp and list_v2.jsp, list_v2.jsp is returned. Among several matches the choice
     * follows listing order; no match throws.
     */
    private String chooseTemplateVersion(File templateDir)
            throws BestvEpgException {

        String version = (String) context.getAttribute(EpgConstant.BESTV_EPG_VERSION);
        File[] result = templateDir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile()
                        && file.getName().indexOf(version) != -1;
            }
        });
        if (result.length == 0) {
            throw new BestvEpgException("No such template page! ");
        } else {

            return result[0].getName();
        }

    }

    /**
     * Returns null at the first missing step: groupCode maps through the BESTV_EPG_PKMAP map to a
     * group key, that key selects a position map in the BESTV_EPG_PARAMMAP map, and the position's
     * own map holds, under value, the entity code read from configMap. Nothing is loaded from
     * files here.
     */
    public IEntity getEntityByPositionCode(String groupCode,
            String positionCode) throws BestvEpgException {

        if (configMap == null) {
            return null;
        }

        Map paramMap = (Map) context.getAttribute(EpgConstant.BESTV_EPG_PARAMMAP);
        Map groupMap = (Map) context.getAttribute(EpgConstant.BESTV_EPG_PKMAP);

        if (groupMap.get(groupCode) == null) {
            return null;
        }
        String mapGroupCode = (String) groupMap.get(groupCode);

        if (paramMap.get(mapGroupCode) == null) {
            return null;
        }

        Map itemMap = (Map)paramMap.get(mapGroupCode);
        
        if (itemMap.get(positionCode) == null) {
            return null;
        }

        Map innerMap = (Map) itemMap.get(positionCode);
        return (IEntity) configMap.get(innerMap.get("value"));

    }

    public IEntity getEntity() {

        return entity;
    }

    public void setEntity(IEntity entity) {

        this.entity = entity;
    }

    public ServletContext getContext() {
    
        return context;
    }

    public void setContext(ServletContext context) {
    
        this.context = context;
    }

    public String getCode() {
    
        return code;
    }

    public void setCode(String code) {
    
        this.code = code;
    }



}
