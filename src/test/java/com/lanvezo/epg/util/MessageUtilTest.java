/*
 * Checks how the config parser fills a session and the servlet context from a sample group kept in
 * a temporary folder. Settings from the properties file are read back per session through
 * getMessage. The group version, the PKMAP map and the nested parameter map are read back as
 * context attributes. setUp builds a new context and request for each test, and each test calls
 * parseEpgConfigFile one or more times before inspecting the results. Two tests go further: one
 * watches resource streams being opened and closed, and one shows when a repeated parse skips
 * rereading.
 */
package com.lanvezo.epg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvezo.epg.ExampleGroup;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

public class MessageUtilTest {

    /**
     * The rule gives each test its own root, so files written or deleted by one test cannot affect
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockServletContext context;

    private MockHttpServletRequest request;

    /**
     * A new context and request per test keep context attributes, such as the parsed version, from
     * carrying over between tests.
     */
    @Before
    public void setUp() throws IOException {
        context = ExampleGroup.context(folder.getRoot());
        request = new MockHttpServletRequest(context);
    }

    /**
     * Overwrites the group file with a bare element holding only a version, so a later parse shows
     * by the stored version whether it reread the file.
     */
    private void writeVersion(String version) throws IOException {
        ExampleGroup.write(folder.getRoot(), "config/group.xml", "<group version=\"" + version + "\"/>");
    }

    @Test
    public void sessionSettingsAreReadFromTheConfigFolder() {
        // Before any parse this key reads as an empty string, not null; after the parse, a key
        // absent from the file reads as null.
        assertEquals("", MessageUtil.getMessage(request.getSession(), "ad.log"));
        MessageUtil.parseEpgConfigFile(request, ExampleGroup.CONFIG_PATH);
        assertEquals("http://127.0.0.1:8090/ad", MessageUtil.getMessage(request.getSession(), "ad.lams.url"));
        assertNull(MessageUtil.getMessage(request.getSession(), "no.such.key"));
        assertEquals("v1", context.getAttribute("BESTV_EPG_VERSION"));
        assertEquals("G2", ((Map) context.getAttribute("BESTV_EPG_PKMAP")).get("vip"));
        // The parameter map nests three levels: group G1, then item front, then its fields value
        // and type.
        Map item = (Map) ((Map) ((Map) context.getAttribute("BESTV_EPG_PARAMMAP")).get("G1")).get("front");
        assertEquals("PP001", item.get("value"));
        assertEquals("position", item.get("type"));
    }

    @Test
    public void aMissingPropertiesFileLeavesNoSettings() {
        // Deleting only the properties file still lets the group file be read: the version is set
        // while the session settings stay empty.
        ExampleGroup.configFile(folder.getRoot(), "config/epg-config.properties").delete();
        MessageUtil.parseEpgConfigFile(request, ExampleGroup.CONFIG_PATH);
        assertEquals("", MessageUtil.getMessage(request.getSession(), "ad.log"));
        assertEquals("v1", context.getAttribute("BESTV_EPG_VERSION"));
    }

    @Test
    public void settingsStayReadableWhileReReadAndTheFileIsClosed() {
        // seen records what ad.log reads in the session at the moment each resource is opened;
        // closed records the path of each stream as it is closed.
        final List<String> seen = new ArrayList<String>();
        final List<String> closed = new ArrayList<String>();
        // A one-element array lets the anonymous context reach the session, which is only assigned
        // after the context exists.
        final MockHttpSession[] session = new MockHttpSession[1];
        MockServletContext hooked = new MockServletContext("file:" + folder.getRoot().getAbsolutePath(), new FileSystemResourceLoader()) {
            @Override
            public InputStream getResourceAsStream(final String path) {
                seen.add(MessageUtil.getMessage(session[0], "ad.log"));
                // Wrapping the real stream lets the test count closes without changing what the
                // parser reads.
                return new FilterInputStream(super.getResourceAsStream(path)) {
                    @Override
                    public void close() throws IOException {
                        closed.add(path);
                        super.close();
                    }
                };
            }
        };
        MockHttpServletRequest hookedRequest = new MockHttpServletRequest(hooked);
        session[0] = new MockHttpSession(hooked);
        hookedRequest.setSession(session[0]);
        MessageUtil.parseEpgConfigFile(hookedRequest, ExampleGroup.CONFIG_PATH);
        MessageUtil.parseEpgConfigFile(hookedRequest, ExampleGroup.CONFIG_PATH);
        // "[, on]" means the first open sees the empty default, and the open during the second
        // parse still sees the value from the first, so a reread does not empty the session
        // beforehand.
        assertEquals("[, on]", seen.toString());
        // Two parses open two streams, and both are closed.
        assertEquals(2, closed.size());
    }

    @Test
    public void rereadsAreThrottledByPolicyAndRefresh() throws IOException {
        MessageUtil.parseEpgConfigFile(request, ExampleGroup.CONFIG_PATH);
        // These values are read back from the context after the first parse.
        assertEquals(2, context.getAttribute("PARSE_PARAM_POLICY"));
        assertEquals(5, context.getAttribute("CONFIG_PARSE_REFRESH_PERIOD"));
        writeVersion("v2");
        // the first throttled call still reads
        MessageUtil.parseEpgConfigFile(request, ExampleGroup.CONFIG_PATH);
        assertEquals("v2", context.getAttribute("BESTV_EPG_VERSION"));
        writeVersion("v3");
        // The same session's third call keeps v2, so this reread is skipped.
        MessageUtil.parseEpgConfigFile(request, ExampleGroup.CONFIG_PATH);
        assertEquals("v2", context.getAttribute("BESTV_EPG_VERSION"));
        // a new session reads at once
        MockHttpServletRequest other = new MockHttpServletRequest(context);
        other.setSession(new MockHttpSession(context));
        MessageUtil.parseEpgConfigFile(other, ExampleGroup.CONFIG_PATH);
        assertEquals("v3", context.getAttribute("BESTV_EPG_VERSION"));
        writeVersion("v4");
        // Backdating the last parse time by six minutes makes the old session's next call reread
        // and pick up v4.
        context.setAttribute("LAST_CONFIG_PARSE_TIME", System.currentTimeMillis() - 6 * 60 * 1000L);
        MessageUtil.parseEpgConfigFile(request, ExampleGroup.CONFIG_PATH);
        assertEquals("v4", context.getAttribute("BESTV_EPG_VERSION"));
    }
}
