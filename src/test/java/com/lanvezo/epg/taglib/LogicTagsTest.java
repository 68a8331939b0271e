/*
 * Checks the conditional logic tags and TagUtil.lookup against a MockPageContext with no servlet
 * context. setUp places a map, an empty list and the number 10 in page scope, a string in request
 * scope, and an empty request parameter. holds runs a tag and reports whether doStartTag chose to
 * include the body, while asserting that doEndTag continues the page; propertiesHold and compare
 * set an operator or comparison value first. The tests show how emptiness, presence, numeric
 * against text comparison and scope names are decided, and which inputs throw JspException.
 */
package com.lanvezo.epg.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvezo.epg.taglib.logic.CompareTagBase;
import com.lanvezo.epg.taglib.logic.ConditionalTagBase;
import com.lanvezo.epg.taglib.logic.EmptyTag;
import com.lanvezo.epg.taglib.logic.EqualTag;
import com.lanvezo.epg.taglib.logic.GreaterEqualTag;
import com.lanvezo.epg.taglib.logic.GreaterThanTag;
import com.lanvezo.epg.taglib.logic.LessEqualTag;
import com.lanvezo.epg.taglib.logic.LessThanTag;
import com.lanvezo.epg.taglib.logic.NotEmptyTag;
import com.lanvezo.epg.taglib.logic.NotEqualTag;
import com.lanvezo.epg.taglib.logic.NotPresentTag;
import com.lanvezo.epg.taglib.logic.PresentTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;

public class LogicTagsTest {

    /**
     * JUnit builds a new instance per test, so this request and its attributes start fresh each
     * time.
     */
    private MockHttpServletRequest request = new MockHttpServletRequest();

    private MockPageContext page;

    @Before
    public void setUp() {
        page = new MockPageContext(null, request);
        Map info = new HashMap();
        info.put("title", "Sample");
        // description is an empty string and count is the text 10, so properties can be empty or
        // not.
        info.put("description", "");
        info.put("count", "10");
        page.setAttribute("info", info);
        page.setAttribute("none", new ArrayList());
        // Stored as an Integer through autoboxing, which lets the compare tags treat it as a
        // number.
        page.setAttribute("total", 10);
        request.setAttribute("word", "b");
        // The parameter exists but is empty, which the present and compare tests rely on.
        request.setParameter("folderCode", "");
    }

    private boolean holds(ConditionalTagBase tag, String name, String property) throws JspException {
        tag.setPageContext(page);
        tag.setName(name);
        tag.setProperty(property);
        int start = tag.doStartTag();
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
        // An included body means the tag's condition held.
        return start == Tag.EVAL_BODY_INCLUDE;
    }

    private boolean propertiesHold(EmptyTag tag, String property, String operator) throws JspException {
        tag.setOperator(operator);
        return holds(tag, "info", property);
    }

    private boolean compare(CompareTagBase tag, String name, String value) throws JspException {
        tag.setValue(value);
        return holds(tag, name, null);
    }

    @Test
    public void emptyTagsTestBeansAndPropertyLists() throws JspException {
        assertTrue(holds(new EmptyTag(), "none", null));
        // An empty list and an attribute that does not exist both count as empty.
        assertTrue(holds(new EmptyTag(), "missing", null));
        assertFalse(holds(new NotEmptyTag(), "none", null));
        assertTrue(propertiesHold(new EmptyTag(), "description", null));
        // With several properties, or needs any one of them to pass and and needs all of them; the
        // operator is matched without regard to case, as AND shows.
        assertTrue(propertiesHold(new EmptyTag(), "title,description", "or"));
        assertFalse(propertiesHold(new EmptyTag(), "title,description", "and"));
        assertTrue(propertiesHold(new NotEmptyTag(), "title,description", "or"));
        assertFalse(propertiesHold(new NotEmptyTag(), "title,description", "AND"));
        assertTrue(propertiesHold(new NotEmptyTag(), "title,count", "and"));
        try {
            // Two properties with no operator throw JspException, while a single property works
            // without one.
            propertiesHold(new EmptyTag(), "title,description", null);
            fail();
        } catch (JspException e) {
            // expected
        }
    }

    @Test
    public void compareTagsCompareNumbersAsNumbers() throws JspException {
        assertTrue(compare(new GreaterThanTag(), "total", "9"));
        assertFalse(compare(new GreaterThanTag(), "total", "10"));
        // 10 against 10.0 passes greater-or-equal only because both are compared as numbers; as
        // text, 10 sorts before 10.0.
        assertTrue(compare(new GreaterEqualTag(), "total", "10.0"));
        assertTrue(compare(new LessThanTag(), "total", "11"));
        assertTrue(compare(new LessEqualTag(), "total", "10"));
        assertFalse(compare(new LessEqualTag(), "total", "9"));
        assertTrue(compare(new EqualTag(), "total", "10"));
        assertFalse(compare(new NotEqualTag(), "total", "10"));
    }

    @Test
    public void compareTagsCompareTextAsText() throws JspException {
        // Non-numeric values compare as text: b is after a, before ba, and differs from B because
        // case counts.
        assertTrue(compare(new GreaterThanTag(), "word", "a"));
        assertTrue(compare(new LessThanTag(), "word", "ba"));
        assertTrue(compare(new NotEqualTag(), "word", "B"));
        EqualTag equal = new EqualTag();
        equal.setProperty("title");
        equal.setValue("Sample");
        assertTrue(holds(equal, "info", "title"));
        LessThanTag byParameter = new LessThanTag();
        byParameter.setParameter("folderCode");
        // An empty parameter value sorts before a.
        assertTrue(compare(byParameter, null, "a"));
        try {
            // Without a name or a parameter there is nothing to compare, so the tag throws.
            compare(new EqualTag(), null, "a");
            fail();
        } catch (JspException e) {
            // expected
        }
    }

    @Test
    public void presentTagsTestBeansAndParameters() throws JspException {
        assertTrue(holds(new PresentTag(), "info", "title"));
        // A nested property path that cannot be resolved counts as not present rather than raising
        // an error.
        assertTrue(holds(new NotPresentTag(), "info", "nothing.here"));
        assertTrue(holds(new NotPresentTag(), "missing", null));
        PresentTag parameter = new PresentTag();
        parameter.setParameter("folderCode");
        // The folderCode parameter exists with an empty value and still counts as present.
        assertTrue(holds(parameter, null, null));
        NotPresentTag noParameter = new NotPresentTag();
        noParameter.setParameter("code");
        assertTrue(holds(noParameter, null, null));
        try {
            // With neither a name nor a parameter the tag throws instead of answering.
            holds(new PresentTag(), null, null);
            fail();
        } catch (JspException e) {
            // expected
        }
    }

    @Test
    public void lookupKeepsToItsScope() throws JspException {
        PresentTag inRequest = new PresentTag();
        inRequest.setScope("request");
        assertTrue(holds(inRequest, "word", null));
        inRequest.setScope("page");
        // word lives only in request scope, so limiting the lookup to page scope finds nothing.
        assertFalse(holds(inRequest, "word", null));
        // A null scope searches the scopes and finds the request value.
        assertEquals("b", TagUtil.getInstance().lookup(page, "word", null));
        page.setAttribute("word", "c", PageContext.SESSION_SCOPE);
        // An explicit session scope returns the session value even though request scope also holds
        // word.
        assertEquals("c", TagUtil.getInstance().lookup(page, "word", "session"));
        try {
            // An unknown scope name throws.
            TagUtil.getInstance().lookup(page, "word", "global");
            fail();
        } catch (JspException e) {
            // expected
        }
        try {
            // An Integer has no bytes property, so the four-argument lookup throws.
            TagUtil.getInstance().lookup(page, "total", "bytes", null);
            fail();
        } catch (JspException e) {
            // expected
        }
    }
}
