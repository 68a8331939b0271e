/*
 * Tests the UI classes that wrap parsed entities from the example group. setUp sets the context
 * attributes BaseUI reads, namely the shared config map, the group path and the version, then
 * builds a BaseUI for each of six codes so their entities are loaded into that map. Later tests
 * build UIs again by code and check that they reuse the cached entity, build template and context
 * paths, page through lists, follow param codes to other entities, and filter items by date or
 * time.
 */
package com.lanvezo.epg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.lanvezo.epg.ExampleGroup;
import com.lanvezo.epg.bean.CategoryViewEntity;
import com.lanvezo.epg.bean.Folder;
import com.lanvezo.epg.bean.FolderLink;
import com.lanvezo.epg.bean.PageLink;
import com.lanvezo.epg.bean.PositionItem;
import com.lanvezo.epg.bean.TrailerViewEntity;
import com.lanvezo.epg.bean.TvBarItem;
import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

public class UiTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockServletContext context;

    /**
     * Registered as a context attribute; BaseUI fills it with each loaded entity under its code.
     */
    private Map configMap = new HashMap();

    @Before
    public void setUp() throws Exception {
        context = ExampleGroup.context(folder.getRoot());
        context.setAttribute("BESTV_EPG_CONFIG", configMap);
        context.setAttribute("EPG_GROUP_PATH", "epg");
        context.setAttribute("BESTV_EPG_VERSION", "v1");
        String[] codes = {"TB001", "TG001", "SJ001", "CT001", "PP001", "VL001"};
        for (int i = 0; i < codes.length; i++) {
            // Building the UI is enough to load the entity; the object itself is thrown away.
            new BaseUI(context, codes[i]);
        }
    }

    private static List names(List entities, String property) throws Exception {
        List result = new ArrayList();
        for (Iterator it = entities.iterator(); it.hasNext();) {
            result.add(org.apache.commons.beanutils.PropertyUtils.getProperty(it.next(), property));
        }
        return result;
    }

    @Test
    public void entityIsLoadedFromItsFileOnceAndGivesItsPaths() throws Exception {
        assertEquals(6, configMap.size());
        BaseUI ui = new BaseUI(context, "TB001");
        // assertSame shows a second UI for the same code gets the cached instance instead of
        // parsing again.
        assertSame(configMap.get("TB001"), ui.getEntity());
        // The template path combines the group path epg with the version v1.
        assertEquals("/epg/bestv/bestv-template/tvbar/tvbar_v1.jsp", ui.getTemplatePage());
        assertEquals("/epg/bestv/bestv-config/tvbars/TB001", ui.getEntityContextPath());
        // The template's vodlist param resolves to the entity code VL001.
        assertEquals("VL001", ui.getEntityCodeByParam("vodlist"));
        // An unknown code gives a null entity instead of an exception.
        assertNull(new BaseUI(context, "NONE").getEntity());
    }

    @Test
    public void templateRulesFail() {
        BaseUI ui = new BaseUI(context, "TB001");
        try {
            // An unknown param code throws the library's EPG exception.
            ui.getEntityCodeByParam("none");
            fail();
        } catch (BestvEpgException e) {
            // expected
        }
        // There is no template for version v2, so resolving the page throws.
        context.setAttribute("BESTV_EPG_VERSION", "v2");
        try {
            ui.getTemplatePage();
            fail();
        } catch (BestvEpgException e) {
            // expected
        }
        try {
            // A VOD list has no template page, so asking for one throws.
            new BaseUI(context, "VL001").getTemplatePage();
            fail();
        } catch (BestvEpgException e) {
            // expected
        }
    }

    @Test
    public void entityByPositionCodeFollowsTheMaps() throws Exception {
        Map pkMap = new HashMap();
        pkMap.put("default", "G1");
        pkMap.put("lost", "G9");
        Map item = new HashMap();
        item.put("value", "PP001");
        Map itemMap = new HashMap();
        itemMap.put("front", item);
        Map paramMap = new HashMap();
        paramMap.put("G1", itemMap);
        context.setAttribute("BESTV_EPG_PKMAP", pkMap);
        context.setAttribute("BESTV_EPG_PARAMMAP", paramMap);
        BaseUI ui = new BaseUI(context);
        // The lookup chains through the maps: default leads to G1, G1's param map has front,
        // front's value is PP001, and PP001 is taken from configMap.
        assertSame(configMap.get("PP001"), ui.getEntityByPositionCode("default", "front"));
        assertNull(ui.getEntityByPositionCode("nobody", "front"));
        // G9 has no entry in the param map, so the chain stops with null instead of throwing.
        assertNull(ui.getEntityByPositionCode("lost", "front"));
        assertNull(ui.getEntityByPositionCode("default", "back"));
    }

    @Test
    public void tvBarPagesFoldersAndItems() throws Exception {
        TvBarUI ui = new TvBarUI(context, "TB001");
        assertEquals("[F1, F2]", names(ui.getFolderList(0, 2), "code").toString());
        assertEquals("[F3]", names(ui.getFolderList(1, 2), "code").toString());
        try {
            ui.getFolderList(2, 2);
            fail();
        } catch (BestvEpgException e) {
            // The folder size stays 3 after zero-based page 2 of size 2 is refused, since that
            // page would start at index 4.
            assertEquals(3, ui.getFolderSize());
        }
        assertEquals("F1", ((Folder) ui.getDefaultFolder()).getCode());
        // Zero-based page 1 of size 1 is the folder's second item.
        List items = ui.getItemsByFolderCode("F1", 1, 1);
        assertEquals("Classic", ((TvBarItem) items.get(0)).getText());
        assertEquals(1, ui.getItemSizeByFolderCode("F2"));
        assertEquals("CT001", ((FolderLink) ui.getLinkByFolderCode("F1").get(0)).getValue());
        // A folder without links gives an empty list, whereas the subject below gives null for an
        // unknown page.
        assertEquals(0, ui.getLinkByFolderCode("F2").size());
        assertEquals(2, ui.getVodListByCode("VL001").getVodList().size());
        assertEquals("PP001", ui.getPositionByCode("PP001").getCode());
        try {
            // PP001 is a position, so asking for it as a VOD list throws.
            ui.getVodListByCode("PP001");
            fail();
        } catch (BestvEpgException e) {
            // expected
        }
    }

    @Test
    public void tvGatherPagesAndFollowsItsParams() throws Exception {
        TvGatherUI ui = new TvGatherUI(context, "TG001");
        // Three VODs at two per page leave only V103 on zero-based page 1.
        assertEquals("[V103]", names(ui.getVodList(1, 2), "entityCode").toString());
        assertEquals(3, ui.getVodListSize());
        assertEquals("[science]", names(ui.getKeywordList(1, 2), "viewName").toString());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // As with the trailer tag, the expected index is the current hour modulo 2.
        assertEquals(hour % 2, ((TrailerViewEntity) ui.getTrailerToBePlayed()).getIndex());
        assertEquals(3, ui.getCategoryItem("category").size());
        assertEquals("Coast Stories", ui.getPromotionPosition("promotion").getItemByTime().getName());
        // The category param does not lead to a position, so this gives null.
        assertNull(ui.getPromotionPosition("category"));
        try {
            ui.getTrailerList(1, 2);
            fail();
        } catch (BestvEpgException e) {
            // expected
        }
    }

    @Test
    public void subjectGivesPagesAndLinkBoxes() throws Exception {
        SubjectUI ui = new SubjectUI(context, "SJ001");
        assertEquals("images/sj_p1.jpg", ui.getBgPic());
        assertEquals("images/sj_p2.jpg", ui.getBgPic("P2"));
        // An unknown page gives an empty background string but a null link list.
        assertEquals("", ui.getBgPic("P9"));
        assertNull(ui.getLinkList("P9"));
        assertEquals(0, ui.getLinkList("P2").size());
        PageLink link = (PageLink) ui.getLinkList().get(0);
        // The link's position values come back as text, not numbers.
        assertEquals("10", link.getPositionLeft());
        assertEquals("20", link.getPositionTop());
        assertEquals("100", link.getPositionWidth());
        assertEquals("50", link.getPositionHeight());
    }

    @Test
    public void categoryPagesAndFiltersByDate() throws Exception {
        CategoryUI ui = new CategoryUI(context, "CT001");
        assertEquals("[V003]", names(ui.getItemList(1, 2), "entityCode").toString());
        assertEquals(3, ui.getItemSize());
        // The argument is an offset in milliseconds from now, so 0 checks each item's dates
        // against the present moment.
        assertEquals("[V001, V003]", names(ui.getItemListByDate(0), "entityCode").toString());
        long now = System.currentTimeMillis();
        // Subtracting the current time turns a fixed moment into the offset the method expects.
        long january = DateUtil.getDate("2026-01-15 00:00:00").getTime() - now;
        assertEquals(3, ui.getItemListByDate(january).size());
        long before = DateUtil.getDate("2025-12-31 00:00:00").getTime() - now;
        CategoryViewEntity only = (CategoryViewEntity) ui.getItemListByDate(before).get(0);
        // At the earlier moment only V001 qualifies, the item whose dates are empty and so have no
        // limit.
        assertEquals(1, ui.getItemListByDate(before).size());
        assertEquals("V001", only.getEntityCode());
    }

    @Test
    public void promotionGivesTheItemOfNow() {
        PromotionUI ui = new PromotionUI(context, "PP001");
        assertEquals("Coast Stories", ui.getProperItem().getName());
        ((PositionItem) ui.getPromotion().getItemList().get(1))
                .setStartTime(DateUtil.getDate("2036-01-01 00:00:00"));
        // Moving item 1's start far ahead leaves no item for the current time, so the chosen item
        // was item 1 and no other qualifies.
        assertNull(ui.getProperItem());
    }
}
