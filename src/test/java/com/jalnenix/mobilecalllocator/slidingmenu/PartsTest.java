/*
 * Robolectric tests of three small pieces of the sliding-menu package: the SAX handler
 * Countryhandler, Utils.CopyStream and the Demo activity's layout. Countryhandler keeps what it
 * parses in a static list read through getcDetails(), so the parse test empties that list before
 * parsing and reads it afterwards. The copy test pushes a multi-chunk byte array through
 * CopyStream, and the Demo test inspects the root view placed by setContentView.
 */
package com.jalnenix.mobilecalllocator.slidingmenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The parts for callers: the country-codes handler, the stream copy and the demo screen. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void countryCodesXmlBecomesEntriesAndAMissingChildKeepsThePreviousValue() throws Exception {
        // There are two entries. The second has no cimage child, so its image is expected to carry
        // over from the first.
        String xml = "<codes>"
                + "<eachcountry><country>India</country><isocode>IN</isocode><ccode>91</ccode><cimage>in.png</cimage></eachcountry>"
                + "<eachcountry><country>Pakistan</country><isocode>PK</isocode><ccode>92</ccode></eachcountry>"
                + "</codes>";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(new Countryhandler());
        // The list is static and would otherwise still hold entries from an earlier parse in the
        // same JVM, which would break the size check of 2.
        Countryhandler.getcDetails().clear();
        reader.parse(new InputSource(new StringReader(xml)));

        List<Cdata> entries = Countryhandler.getcDetails();
        assertEquals(2, entries.size());
        Cdata india = entries.get(0);
        assertEquals("India IN 91 in.png", india.getCountry() + " " + india.getIsocode() + " " + india.getCcode() + " " + india.getcimage());
        assertEquals("92", entries.get(1).getCcode());
        // Pakistan has no cimage, yet its image reads "in.png": a missing child leaves the
        // previous entry's value in place.
        assertEquals("in.png", entries.get(1).getcimage());
    }

    @Test
    public void copyStreamCopiesEveryChunk() {
        // 2500 bytes with a repeating 0..255 pattern ((byte) 256 is 0), so a dropped, repeated or
        // reordered block changes the output.
        byte[] data = new byte[2500];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }

    @Test
    public void demoShowsTheFbbbLayout() {
        Demo demo = Robolectric.setupActivity(Demo.class);
        // android.R.id.content is the frame that holds the layout set by setContentView, so its
        // first child is the activity's root. It is expected to be a LinearLayout with no
        // children.
        ViewGroup content = demo.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
        assertEquals(0, ((LinearLayout) content.getChildAt(0)).getChildCount());
    }
}
