package com.lanvezo.epg.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvezo.epg.ExampleGroup;
import com.lanvezo.epg.LocalServer;
import com.lanvezo.epg.ad.bean.Ad;
import com.lanvezo.epg.ad.bean.AdPosition;
import com.lanvezo.epg.ad.bean.AdRequest;
import com.lanvezo.epg.ad.bean.AdResponse;
import com.lanvezo.epg.ad.data.AdDataOperator;
import com.lanvezo.epg.ad.taglib.AdTag;
import com.lanvezo.epg.exception.BestvEpgException;
import com.lanvezo.epg.util.ConnectionUtil;
import com.lanvezo.epg.util.MessageUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class AdTest {

    /**
     * Template with four slots, in order: position id, a whole mediaCode element, mediaType and
     * AdResult. The media URL holds a space so that the log test can check how it is encoded.
     * height and searchName are left empty on purpose.
     */
    private static final String AD = "<Ad><AdPositionId>%s</AdPositionId>%s<mediaURL>http://cdn/ad 1.jpg</mediaURL>"
            + "<searchName/><mediaType>%s</mediaType><width>640</width><height></height>"
            + "<clickURL>http://click</clickURL><AdResult>%s</AdResult></Ad>";

    /**
     * Two ads: P1 has media code M1, media type 2 and result 0; P2 leaves mediaCode, mediaType and
     * AdResult all empty.
     */
    private static final String REPLY = "<AdResponse><Result>0</Result>"
            + String.format(AD, "P1", "<mediaCode>M1</mediaCode>", "2", "0")
            + String.format(AD, "P2", "<mediaCode></mediaCode>", "", "") + "</AdResponse>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    private MockPageContext page;

    @Before
    public void setUp() throws Exception {
        // Status 200, body REPLY, no delay; the same reply answers both ad and log requests.
        server = new LocalServer(200, REPLY, 0);
        MockServletContext context = ExampleGroup.context(folder.getRoot());
        // Points the ad server at /ad and the view log at the bare host:port. It also turns on
        // ad.log and the view-log switch, which is why the first test sees four requests.
        ExampleGroup.write(folder.getRoot(), "config/epg-config.properties", "ad.lams.url=" + server.url("/ad")
                + "\nad.log=on\nvis_log_switch=on\nad_view_vis_log=" + server.address() + "\n");
        MockHttpServletRequest request = new MockHttpServletRequest(context);
        // This address is what the log test expects as i=167772161, since 10 × 256³ + 1 =
        // 167772161.
        request.setRemoteAddr("10.0.0.1");
        // Loads the config written just above; it must run before any tag that reads these keys.
        MessageUtil.parseEpgConfigFile(request, ExampleGroup.CONFIG_PATH);
        page = ExampleGroup.page(context, request);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a tag asking for one position, P1 of type 1, from user01 in SHA, and storing the
     * parsed reply as page attribute adResponse.
     */
    private AdTag adTag() {
        Map position = new HashMap();
        position.put("AdPositionId", "P1");
        position.put("AdType", "1");
        AdTag tag = new AdTag();
        tag.setPageContext(page);
        tag.setVersion("1.0");
        tag.setUserId("user01");
        tag.setCityCode("SHA");
        tag.setAdPositions(Collections.singletonList(position));
        tag.setResReference("adResponse");
        return tag;
    }

    @Test
    public void adTagStoresTheAdsAndSendsViewLogs() throws Exception {
        // doEndTag makes the whole call, so the reply and the log requests are all done by the
        // time it returns.
        assertEquals(Tag.EVAL_PAGE, adTag().doEndTag());
        AdResponse response = (AdResponse) page.getAttribute("adResponse");
        assertEquals(0, response.getResult());
        assertEquals("P2", ((Ad) response.getAds().get(1)).getAdPositionId());
        assertEquals("/ad", server.requests.get(0));
        // AreaCode was never set on the tag, yet it is expected as an empty element.
        assertTrue(server.bodies.get(0).contains("<UserID>user01</UserID><CityCode>SHA</CityCode><AreaCode></AreaCode>"));
        // the second request to /ad is the one printed by ad.log
        assertEquals(4, server.requests.size());
        // Requests at index 2 and 3 are view logs, one per ad in reply order. P1 reports its media
        // code M1, and i carries the client address as a number. t must be digits.
        assertTrue(server.requests.get(2).matches("/log/a\\?u=user01&v=HW&a=P1&p=M1&i=167772161&t=\\d+"));
        // P2 has an empty media code, so p carries its media URL instead, form-encoded: slashes
        // become %2F and the space becomes +.
        assertTrue(server.requests.get(3).startsWith("/log/a?u=user01&v=HW&a=P2&p=http%3A%2F%2Fcdn%2Fad+1.jpg&i="));
        // The log call sends no body.
        assertEquals("", server.bodies.get(3));
    }

    @Test
    public void adTagWithoutAnAdServerLeavesNoResponse() throws Exception {
        AdTag tag = adTag();
        // Nothing listens on port 1, so the connection fails; the tag still returns EVAL_PAGE.
        tag.setLamsUrl("http://127.0.0.1:1/ad");
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
        assertNull(page.getAttribute("adResponse"));
        // Nothing was sent to the mock server, not even a view log, because no ads came back.
        assertEquals(0, server.requests.size());
    }

    @Test
    public void responseFieldsFollowTheEmptyRules() throws Exception {
        // Parses REPLY directly, with no server or tag.
        AdResponse response = new AdDataOperator().constructAdResponse(new ByteArrayInputStream(REPLY.getBytes("UTF-8")));
        Ad first = (Ad) response.getAds().get(0);
        Ad second = (Ad) response.getAds().get(1);
        assertEquals(2, first.getMediaType());
        assertEquals(0, first.getAdResult());
        // An empty mediaType or height reads as 0, but an empty AdResult reads as 1. An empty
        // mediaCode and the self-closed searchName both read as empty strings.
        assertEquals(0, second.getMediaType());
        assertEquals(0, second.getHeight());
        assertEquals(1, second.getAdResult());
        assertEquals("", second.getMediaCode());
        assertEquals("", second.getSearchName());
        // A non-numeric Result, a missing Result and a non-numeric width each must throw
        // BestvEpgException; fail runs only if parsing succeeds.
        String[] bad = {"<AdResponse><Result>x</Result></AdResponse>", "<AdResponse/>",
            "<AdResponse><Result>0</Result><Ad><width>wide</width></Ad></AdResponse>"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new AdDataOperator().constructAdResponse(new ByteArrayInputStream(bad[i].getBytes("UTF-8")));
                fail(bad[i]);
            } catch (BestvEpgException e) {
                // expected
            }
        }
        // A non-zero Result with no Ad elements gives an empty ad list rather than an error.
        assertEquals(0, new AdDataOperator().constructAdResponse(new ByteArrayInputStream(
                "<AdResponse><Result>3</Result></AdResponse>".getBytes("UTF-8"))).getAds().size());
        // missing elements count as empty ones
        Ad bare = (Ad) new AdDataOperator().constructAdResponse(new ByteArrayInputStream(
                "<AdResponse><Result>0</Result><Ad><AdPositionId>P</AdPositionId></Ad></AdResponse>".getBytes("UTF-8"))).getAds().get(0);
        // One sum checks mediaType, width and height together for an Ad holding only its position
        // id.
        assertEquals(0, bare.getMediaType() + bare.getWidth() + bare.getHeight());
        // A missing AdResult reads as 1, the same as an empty one.
        assertEquals(1, bare.getAdResult());
    }

    @Test
    public void requestElementsKeepTheirOrder() {
        AdRequest request = new AdRequest();
        request.setVersion("1.0");
        request.setUserId("u");
        request.setAreaCode("");
        AdPosition position = new AdPosition();
        position.setAdPositionId("P1");
        position.setPgPayMode(2);
        position.setSTime("20:00");
        position.setProgramName("Tom & Jerry <HD>");
        List positions = new ArrayList();
        positions.add(position);
        request.setAdPositions(positions);
        // Expected XML: a gb2312 declaration, with fields never set written as the text null,
        // except AreaCode, which was set to empty. AdType defaults to 0, unset position strings
        // are empty elements, and & < > in ProgramName are escaped.
        assertEquals("<?xml version=\"1.0\" encoding=\"gb2312\"?><AdRequest><Version>1.0</Version><UserID>u</UserID>"
                + "<CityCode>null</CityCode><AreaCode></AreaCode><PlatformCode>null</PlatformCode><STBIP>null</STBIP>"
                + "<UserGroupId>null</UserGroupId><AdPosition><AdType>0</AdType><AdPositionId>P1</AdPositionId>"
                + "<PgType></PgType><PgPayMode>2</PgPayMode><ChannelName></ChannelName><STime>20:00</STime>"
                + "<EPGCategoryPath></EPGCategoryPath><ProgramName>Tom &amp; Jerry &lt;HD&gt;</ProgramName><MediaCode></MediaCode>"
                + "</AdPosition></AdRequest>", new AdDataOperator().constructAdRequest(request));
    }

    @Test
    public void highAddressesStayPositive() {
        // Traced: ((255·256+255)·256+255)·256+255 = 2³² − 1 = 4294967295, beyond the int range;
        // the long result keeps it positive.
        assertEquals(4294967295L, ConnectionUtil.ipToLong("255.255.255.255"));
    }
}
