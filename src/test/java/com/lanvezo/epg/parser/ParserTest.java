/*
 * Exercises the parsers against example configuration files that ExampleGroup writes into a fresh
 * temporary folder before each test. ParserFactory picks a parser from the folder names in a file
 * path, each parser turns one XML file into its bean, and ReloadConfigParser reads a folder of
 * change files into CREATE, UPDATE and DELETE lists. The tests pin down how empty fields are
 * treated: an empty index becomes 0 in a TV gather but is rejected in a VOD list, and empty dates
 * become null.
 */
package com.lanvezo.epg.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvezo.epg.ExampleGroup;
import com.lanvezo.epg.bean.Category;
import com.lanvezo.epg.bean.CategoryViewEntity;
import com.lanvezo.epg.bean.PositionItem;
import com.lanvezo.epg.bean.PromotionPosition;
import com.lanvezo.epg.bean.TvGather;
import com.lanvezo.epg.bean.VODViewEntity;
import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.parser.impl.CategoryParser;
import com.lanvezo.epg.parser.impl.PromotionPositionParser;
import com.lanvezo.epg.parser.impl.SubjectParser;
import com.lanvezo.epg.parser.impl.TvBarParser;
import com.lanvezo.epg.parser.impl.TvGatherParser;
import com.lanvezo.epg.parser.impl.VODListParser;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Root of the temporary folder; ExampleGroup.configFile resolves example paths under it.
     */
    private File root;

    @Before
    public void setUp() throws IOException {
        root = folder.getRoot();
        // Called for its effect of preparing the example files under root; the returned context is
        // not used in these tests.
        ExampleGroup.context(root);
    }


    @Test
    public void factoryChoosesByFolderName() {
        // The parser type follows the folder name in the path; the file name plays no part in
        // these cases.
        assertTrue(ParserFactory.generateParser("/g/bestv/tvbars/T/a.xml") instanceof TvBarParser);
        assertTrue(ParserFactory.generateParser("/g/bestv/tvgathers/T/a.xml") instanceof TvGatherParser);
        assertTrue(ParserFactory.generateParser("/g/bestv/subjects/S/a.xml") instanceof SubjectParser);
        assertTrue(ParserFactory.generateParser("/g/bestv/category/C/a.xml") instanceof CategoryParser);
        assertTrue(ParserFactory.generateParser("/g/bestv/positions/P/a.xml") instanceof PromotionPositionParser);
        assertTrue(ParserFactory.generateParser("/g/bestv/vod-lists/V/a.xml") instanceof VODListParser);
        // the first match wins
        assertTrue(ParserFactory.generateParser("/g/bestv/vod-lists/pos/a.xml") instanceof PromotionPositionParser);
        // A path matching none of the folder names yields null, so callers must check the result
        // before calling parse.
        assertNull(ParserFactory.generateParser("/g/bestv/bestv-config/config/group.xml"));
    }

    @Test
    public void tvGatherTakesAnEmptyIndexAsZero() throws Exception {
        File file = ExampleGroup.configFile(root, "tvgathers/TG001/tvgather.xml");
        // parse returns a general result that the caller casts to the bean it expects from the
        // chosen parser.
        TvGather gather = (TvGather) ParserFactory.generateParser(file.getPath()).parse(file);
        VODViewEntity third = (VODViewEntity) gather.getVodList().get(2);
        assertEquals("V103", third.getEntityCode());
        // The third VOD's index element is empty in the example, and the gather parser turns that
        // into 0.
        assertEquals(0, third.getIndex());
        assertEquals("tvgather", gather.getTemplate().getCode());
        assertEquals(3, gather.getKeywordList().size());
    }

    @Test
    public void vodListNeedsAnIndex() throws IOException {
        File file = ExampleGroup.write(root, "vod-lists/VL9/vod-list.xml",
                "<vod_list code=\"VL9\"><vod code=\"V1\"><name>a</name><index></index></vod></vod_list>");
        try {
            // The same empty index that a TV gather accepts makes the VOD list parser throw the
            // library's EPG exception.
            new VODListParser().parse(file);
            fail();
        } catch (BestvEpgException e) {
            // expected
        }
    }

    @Test
    public void categoryKeepsEmptyDatesAsNoLimit() throws Exception {
        File file = ExampleGroup.configFile(root, "category/CT001/category.xml");
        Category category = (Category) new CategoryParser().parse(file);
        CategoryViewEntity open = (CategoryViewEntity) category.getItemList().get(0);
        CategoryViewEntity closed = (CategoryViewEntity) category.getItemList().get(1);
        // Empty begin and end dates are kept as null rather than parsed, which the category UI
        // later treats as no limit.
        assertNull(open.getBeginDate());
        assertNull(open.getEndDate());
        // The end date is checked through the same EPG_DATE_FORMAT that DateUtil uses, so the
        // parsed value keeps second resolution.
        assertEquals("2026-02-01 00:00:00", com.lanvezo.epg.util.DateUtil.EPG_DATE_FORMAT.format(closed.getEndDate()));
        assertEquals(1, closed.getIndex());
    }

    @Test
    public void positionItemsKeepTheirLinkApart() throws Exception {
        File file = ExampleGroup.configFile(root, "positions/PP001/position.xml");
        PromotionPosition position = (PromotionPosition) new PromotionPositionParser().parse(file);
        PositionItem item = (PositionItem) position.getItemList().get(1);
        // The local path is relative to the group root and is copied onto each item of the
        // position.
        assertEquals("bestv/bestv-config/positions/PP001", position.getLocalPath());
        assertEquals(position.getLocalPath(), item.getLocalPath());
        assertNull(item.getEndTime());
        assertEquals("images/coast.jpg", item.getViewEntity().getValue());
        // The view entity holds the image path and the entity link holds the target code, so one
        // item carries both values apart.
        assertEquals("SJ001", item.getEntityLink().getValue());
    }

    @Test
    public void changeFilesAreMergedAndDeleted() throws Exception {
        File first = ExampleGroup.write(root, "change-log/1.xml", "<change><create-file>tvbars/TB002/tvbar.xml</create-file>"
                + "<update-file>config/group.xml</update-file><delete-file>VL001</delete-file></change>");
        File second = ExampleGroup.write(root, "change-log/2.xml", "<change><update-file>subjects/SJ001/subject.xml</update-file></change>");
        // The parser is given the folder that holds both change files and reads every file in it.
        Map result = new ReloadConfigParser(first.getParentFile()).reloadConfig();
        assertEquals("[tvbars/TB002/tvbar.xml]", result.get("CREATE").toString());
        // Only the second file's entry appears under UPDATE; the first file's config/group.xml
        // update is absent from the result.
        assertEquals("[subjects/SJ001/subject.xml]", result.get("UPDATE").toString());
        assertEquals("[VL001]", ((List) result.get("DELETE")).toString());
        // Each change file is deleted once read, so the same change is not reported again.
        assertFalse(first.exists());
        assertFalse(second.exists());
    }

    @Test
    public void aBadChangeFileIsPassedOverAndDeleted() throws Exception {
        File good = ExampleGroup.write(root, "change-log/1.xml", "<change><delete-file>VL001</delete-file></change>");
        // The unclosed root element makes this file unreadable; its content is skipped while the
        // good file's entry is still reported and both files are deleted.
        File bad = ExampleGroup.write(root, "change-log/2.xml", "<change>");
        Map result = new ReloadConfigParser(bad.getParentFile()).reloadConfig();
        assertEquals("[VL001]", result.get("DELETE").toString());
        assertFalse(good.exists());
        assertFalse(bad.exists());
    }
}
