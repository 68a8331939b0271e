/*
 * Drives the business JSP tags through Spring mock page and servlet contexts over the example
 * group. setUp writes the example files, starts LoadEPGConfigServlet on that context, and stores
 * UI objects in page scope under the names the tags are given through setName. The end helper runs
 * a tag's start and end in that order, and each test reads the tag's results from page attributes
 * or from the mock response body. Several tests show which misses end in SKIP_BODY and which throw
 * JspException; tearDown destroys the servlet after every test.
 */
package com.lanvezo.epg.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvezo.epg.ExampleGroup;
import com.lanvezo.epg.bean.PositionItem;
import com.lanvezo.epg.bean.TrailerViewEntity;
import com.lanvezo.epg.bean.TvBarItem;
import com.lanvezo.epg.taglib.bean.PageTag;
import com.lanvezo.epg.taglib.biz.CategoryItemListTag;
import com.lanvezo.epg.taglib.biz.InfoTag;
import com.lanvezo.epg.taglib.biz.MultiVideoTag;
import com.lanvezo.epg.taglib.biz.PromotionProperItemTag;
import com.lanvezo.epg.taglib.biz.SearchKeywordTag;
import com.lanvezo.epg.taglib.biz.SubjectBgTag;
import com.lanvezo.epg.taglib.biz.SubjectLinkTag;
import com.lanvezo.epg.taglib.biz.TvBarFolderListTag;
import com.lanvezo.epg.taglib.biz.TvBarItemListTag;
import com.lanvezo.epg.taglib.biz.TvGatherCategoryTag;
import com.lanvezo.epg.taglib.biz.TvGatherPromotionPositionTag;
import com.lanvezo.epg.taglib.biz.TvGatherTrailerTag;
import com.lanvezo.epg.taglib.biz.TvGatherVodListTag;
import com.lanvezo.epg.ui.CategoryUI;
import com.lanvezo.epg.ui.PromotionUI;
import com.lanvezo.epg.ui.SubjectUI;
import com.lanvezo.epg.ui.TvBarUI;
import com.lanvezo.epg.ui.TvGatherUI;
import com.lanvezo.epg.util.MultiVideoUtil;
import com.lanvezo.epg.web.servlet.LoadEPGConfigServlet;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class BizTagsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockServletContext context;

    private LoadEPGConfigServlet servlet;

    private MockHttpServletRequest request;

    private MockPageContext page;

    @Before
    public void setUp() throws Exception {
        context = ExampleGroup.context(folder.getRoot());
        // The servlet is started on the context that holds the example files; tearDown calls
        // destroy on this same instance.
        servlet = ExampleGroup.start(context, "time");
        request = new MockHttpServletRequest(context);
        page = ExampleGroup.page(context, request);
        page.setAttribute("tvBarUI", new TvBarUI(context, "TB001"));
        page.setAttribute("tvGatherUI", new TvGatherUI(context, "TG001"));
        page.setAttribute("subjectUI", new SubjectUI(context, "SJ001"));
        page.setAttribute("categoryUI", new CategoryUI(context, "CT001"));
        // Unlike the other attributes, this one holds the promotion position bean itself rather
        // than its UI wrapper.
        page.setAttribute("promotion", new PromotionUI(context, "PP001").getPromotion());
    }

    @After
    public void tearDown() {
        servlet.destroy();
    }

    /**
     * The page context must be set before doStartTag because the tags look up their beans through
     * it; only doEndTag's result is returned, so SKIP_BODY checks below concern the end tag.
     */
    private int end(Tag tag) throws JspException {
        tag.setPageContext(page);
        tag.doStartTag();
        return tag.doEndTag();
    }

    private String output() throws Exception {
        // Tags that write markup go to the page's response, whose body this reads back as text.
        return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
    }

    /**
     * Page size 1 makes each page hold one item, so pageNumber selects an item by its zero-based
     * position.
     */
    private static TvBarItemListTag itemList(String name, int pageNumber) {
        TvBarItemListTag tag = new TvBarItemListTag();
        tag.setName(name);
        tag.setPageNumber(pageNumber);
        tag.setPageSize(1);
        tag.setResultId("items");
        tag.setItemCount("itemCount");
        tag.setItemPageCount("itemPages");
        return tag;
    }

    @Test
    public void tvBarTagsGivePagesOfFoldersAndItems() throws Exception {
        TvBarFolderListTag folders = new TvBarFolderListTag();
        folders.setName("tvBarUI");
        folders.setScope("page");
        folders.setPageNumber(1);
        folders.setPageSize(2);
        folders.setResultId("folders");
        folders.setFolderCount("folderCount");
        folders.setFolderPageCount("folderPages");
        // Three folders at two per page give two pages, and zero-based page 1 holds only the third
        // folder.
        assertEquals(Tag.EVAL_PAGE, end(folders));
        assertEquals(1, ((List) page.getAttribute("folders")).size());
        assertEquals(3, page.getAttribute("folderCount"));
        assertEquals(2, page.getAttribute("folderPages"));

        // With no folderCode in the request the tag uses the default folder, whose two items make
        // two pages of one.
        assertEquals(Tag.EVAL_PAGE, end(itemList("tvBarUI", 1)));
        assertEquals("Classic", ((TvBarItem) ((List) page.getAttribute("items")).get(0)).getText());
        assertEquals(2, page.getAttribute("itemPages"));
        request.setAttribute("folderCode", "F2");
        // The folder F2 has a single item, so page 1 lies beyond it and the tag answers SKIP_BODY
        // instead of throwing.
        assertEquals(Tag.SKIP_BODY, end(itemList("tvBarUI", 1)));
        assertEquals(Tag.EVAL_PAGE, end(itemList("tvBarUI", 0)));
        assertEquals(1, page.getAttribute("itemCount"));
        try {
            // An unknown bean name throws JspException, unlike the out-of-range page just above.
            end(itemList("missing", 0));
            fail();
        } catch (JspException e) {
            // expected
        }
    }

    @Test
    public void tvGatherTagsGiveVodsTrailerCategoryAndPromotion() throws Exception {
        TvGatherVodListTag vods = new TvGatherVodListTag();
        vods.setName("tvGatherUI");
        vods.setPageNumber(1);
        vods.setPageSize(2);
        vods.setResultId("vods");
        vods.setItemCount("vodCount");
        vods.setItemPageCount("vodPages");
        end(vods);
        assertEquals(1, ((List) page.getAttribute("vods")).size());
        assertEquals(3, page.getAttribute("vodCount"));
        // Three VODs at two per page make two pages, so zero-based page 1 holds one VOD.
        assertEquals(2, page.getAttribute("vodPages"));
        // Page 2 lies beyond the last page; this tag throws JspException for it, unlike the TV bar
        // item tag.
        vods.setPageNumber(2);
        try {
            end(vods);
            fail();
        } catch (JspException e) {
            // expected
        }

        TvGatherTrailerTag trailer = new TvGatherTrailerTag();
        trailer.setName("tvGatherUI");
        trailer.setResultId("trailer");
        end(trailer);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The expected trailer index is the current hour modulo 2, so at hour 15 the trailer with
        // index 1 is expected.
        assertEquals(hour % 2, ((TrailerViewEntity) page.getAttribute("trailer")).getIndex());

        TvGatherCategoryTag category = new TvGatherCategoryTag();
        category.setName("tvGatherUI");
        category.setParamCode("category");
        category.setResultId("categoryItems");
        end(category);
        // The param code category leads to a category with three items.
        assertEquals(3, ((List) page.getAttribute("categoryItems")).size());
        category.setParamCode("none");
        category.setResultId("noItems");
        // An unknown param code stores nothing and ends with SKIP_BODY.
        assertEquals(Tag.SKIP_BODY, end(category));

        TvGatherPromotionPositionTag promotion = new TvGatherPromotionPositionTag();
        promotion.setName("tvGatherUI");
        promotion.setParamCode("promotion");
        promotion.setResultId("promotionItem");
        end(promotion);
        // The promotion param leads to a position, and the tag stores the item that applies at the
        // current time.
        assertEquals("Coast Stories", ((PositionItem) page.getAttribute("promotionItem")).getName());
    }

    @Test
    public void subjectTagsGiveBackgroundAndLinks() throws Exception {
        SubjectBgTag bg = new SubjectBgTag();
        bg.setName("subjectUI");
        end(bg);
        bg.setPageCode("P2");
        end(bg);
        // Without a page code the tag writes the first page's picture; the two writes are
        // concatenated with no separator.
        assertEquals("images/sj_p1.jpgimages/sj_p2.jpg", output());
        SubjectLinkTag links = new SubjectLinkTag();
        links.setName("subjectUI");
        links.setPageCode("P1");
        links.setResultId("links");
        end(links);
        // Page P1 of the subject has two links.
        assertEquals(2, ((List) page.getAttribute("links")).size());
    }

    @Test
    public void categoryAndPromotionTagsGiveTheirItems() throws Exception {
        CategoryItemListTag items = new CategoryItemListTag();
        items.setName("categoryUI");
        items.setPageNumber(0);
        items.setPageSize(2);
        items.setResultId("categoryItems");
        items.setItemCount("categoryCount");
        items.setItemPageCount("categoryPages");
        end(items);
        assertEquals(2, ((List) page.getAttribute("categoryItems")).size());
        // Page 0 of size 2 gives two of the three items, and three items at two per page make two
        // pages.
        assertEquals(2, page.getAttribute("categoryPages"));
        PromotionProperItemTag proper = new PromotionProperItemTag();
        proper.setName("promotion");
        proper.setResultId("properItem");
        end(proper);
        assertEquals("Coast Stories", ((PositionItem) page.getAttribute("properItem")).getName());
        proper.setName("missing");
        proper.setResultId("noItem");
        // A missing bean ends with SKIP_BODY and leaves the result attribute unset.
        assertEquals(Tag.SKIP_BODY, end(proper));
        assertNull(page.getAttribute("noItem"));
    }

    @Test
    public void configFileTagsReadTheirFiles() throws Exception {
        InfoTag info = new InfoTag();
        info.setInfoMap("info");
        end(info);
        // These tags take no bean name; they read their own configuration files and store the
        // result under the given attribute.
        assertEquals("Sample EPG", ((Map) page.getAttribute("info")).get("title"));
        SearchKeywordTag search = new SearchKeywordTag();
        search.setKeywordList("keywords");
        end(search);
        // Keywords come back as a list of maps, and the second one points at subject SJ001.
        assertEquals("SJ001", ((Map) ((List) page.getAttribute("keywords")).get(1)).get("code"));
        MultiVideoTag multiVideo = new MultiVideoTag();
        multiVideo.setLeftOffset(10);
        multiVideo.setTopOffset(20);
        end(multiVideo);
        assertEquals("CH001", page.getAttribute("TRAILER_CHANNEL"));
        String div = (String) page.getAttribute("MULTI_VIDEO_DIV");
        // With offsets 10 and 20 the generated div sits at left 90px and top 30px.
        assertTrue(div.startsWith("<div style=\"position:absolute;left:90px;top:30px;width:200px;height:100px;\">"));
        assertTrue(div.contains("value=1&videoType=channel"));
        // The tag also stores multi-video codes in the session, where an unknown key gives an
        // empty string rather than null.
        assertEquals("CH002", MultiVideoUtil.getMultiVideoCode(request.getSession(), "1"));
        assertEquals("", MultiVideoUtil.getMultiVideoCode(request.getSession(), "2"));
    }

    @Test
    public void pageTagWritesLinksAndScript() throws Exception {
        PageTag pageTag = new PageTag();
        pageTag.setGenTableFunction("showPage");
        pageTag.setPageUpFocus("upFocus");
        end(pageTag);
        String html = output();
        // The script comes first, then the paging links.
        assertTrue(html.startsWith("<script type=\"text/javascript\">function renderPageUp(index)"));
        // The gen-table function name is written into both links' onclick with page_index minus or
        // plus 1, while the page-up focus function is attached only to the up link.
        assertTrue(html.contains("onclick=\"showPage(page_index - 1)\" onfocus=\"upFocus()\">"));
        assertTrue(html.contains("onclick=\"showPage(page_index + 1)\"><img"));
    }
}
