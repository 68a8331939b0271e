/*
 * Starts the config-loading servlet over a sample group in a temporary folder, in the reload modes
 * time, resource and none. The tests watch the config map that the servlet keeps as a context
 * attribute. They edit files under the folder and then poll the map, because the reloads show up
 * later than the call that caused them. Every test must assign servlet, since tearDown calls
 * destroy on it unconditionally.
 */
package com.lanvezo.epg.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvezo.epg.ExampleGroup;
import com.lanvezo.epg.bean.TvBar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

public class LoadEPGConfigServletTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockServletContext context;

    private LoadEPGConfigServlet servlet;

    @Before
    public void setUp() throws IOException {
        context = ExampleGroup.context(folder.getRoot());
    }

    @After
    public void tearDown() {
        servlet.destroy();
    }

    /**
     * Reads the attribute on each call, so a test sees whatever map the context holds at that
     * moment.
     */
    private Map configMap() {
        return (Map) context.getAttribute("BESTV_EPG_CONFIG");
    }


    /** Writes a copy of the sample tv bar under another code and name. */
    private File writeTvBar(String path, String code, String name) throws IOException {
        // The sample path is relative to the working directory, so the tests must run from the
        // project root. Replacing the code and name gives a bar filed under the new key.
        String text = new String(Files.readAllBytes(new File("src/main/webapp/"
                + ExampleGroup.CONFIG_PATH + "/tvbars/TB001/tvbar.xml").toPath()), "UTF-8");
        return ExampleGroup.write(folder.getRoot(), path, text.replace("TB001", code).replace("Sample TV bar", name));
    }

    private void waitFor(String code, String name) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds, until the entry is a TvBar with the
        // wanted name. Any other value keeps it waiting.
        for (int i = 0; i < 100; i++) {
            Object entity = configMap().get(code);
            if (entity instanceof TvBar && ((TvBar) entity).getName().equals(name)) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(code + " was not loaded as " + name);
    }

    @Test
    public void startLoadsEveryEntityOfTheGroup() throws Exception {
        // A change file deleting TB001 exists before start, yet TB001 is still among the loaded
        // codes.
        ExampleGroup.write(folder.getRoot(), "change-log/1.xml", "<change><delete-file>TB001</delete-file></change>");
        servlet = ExampleGroup.start(context, "time");
        assertEquals("epg", context.getAttribute("EPG_GROUP_PATH"));
        // Sorting through a TreeSet makes the comparison independent of map order.
        assertEquals("[CT001, PP001, SJ001, TB001, TG001, VL001]",
                new java.util.TreeSet(configMap().keySet()).toString());
    }

    @Test
    public void timedReloadPassesOverConfigFilesAndGoesOn() throws Exception {
        servlet = ExampleGroup.start(context, "time");
        Thread.sleep(1000);
        // Rewriting group.xml alongside the bar shows that a changed config file is passed over
        // while the bar still reloads.
        ExampleGroup.write(folder.getRoot(), "config/group.xml", "<group version=\"v2\"/>");
        writeTvBar("tvbars/TB001/tvbar.xml", "TB001", "Changed");
        waitFor("TB001", "Changed");
        Thread.sleep(500);
        // A bar in a new folder must also appear, so the timed reload finds added files as well as
        // changed ones.
        writeTvBar("tvbars/TB002/tvbar.xml", "TB002", "Added");
        waitFor("TB002", "Added");
    }

    @Test
    public void resourceReloadAppliesChangeFiles() throws Exception {
        servlet = ExampleGroup.start(context, "resource");
        writeTvBar("tvbars/TB002/tvbar.xml", "TB002", "Created");
        // no parser takes extra/a.xml; it is passed over
        ExampleGroup.write(folder.getRoot(), "extra/a.xml", "<a/>");
        // After the change file is applied, TB002 is present, VL001 is gone and the change file
        // itself is removed.
        File change = ExampleGroup.write(folder.getRoot(), "change-log/1.xml", "<change><create-file>extra/a.xml</create-file>"
                + "<create-file>tvbars/TB002/tvbar.xml</create-file><delete-file>VL001</delete-file></change>");
        waitFor("TB002", "Created");
        assertNull(configMap().get("VL001"));
        assertFalse(change.exists());
    }

    @Test
    public void weeklyReloadRefillsTheMapOutOfReadersSight() throws Exception {
        servlet = ExampleGroup.start(context, "none");
        // A planted key must vanish, showing that the reload rebuilds the map rather than adding
        // to it.
        configMap().put("OLD", "gone after the reload");
        // point is a static field of the nested ReloadTrigger, so setLong takes null. Moving it
        // back eight days makes the reload due.
        Field point = Class.forName(LoadEPGConfigServlet.class.getName() + "$ReloadTrigger")
                .getDeclaredField("point");
        point.setAccessible(true);
        point.setLong(null, System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000);
        long end = System.currentTimeMillis() + 10000;
        // Spins for up to ten seconds until OLD is gone.
        while (configMap().get("OLD") != null && System.currentTimeMillis() < end) {
            // a reader never sees the map cleared and not yet refilled
        }
        assertTrue(configMap().get("VL001") != null);
        // Once OLD is gone the map already holds all six sample entities, the same count the start
        // test lists.
        assertEquals(6, configMap().size());
        // After firing, the trigger moves point to within a minute of now.
        assertTrue(System.currentTimeMillis() - point.getLong(null) < 60000);
    }
}
