/*
 * Checks Parser on hand-built input: parseXML on an RSS string assembled from item() calls, and
 * parseHTML on null and on a page with no listing. Robolectric provides the Android runtime the
 * parser's Toast needs, and ShadowToast reads that Toast back.
 */
package com.caldafen.lemauricien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldafen.lemauricien.models.HilitesModel;
import com.caldafen.lemauricien.utils.Parser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    private static String item(String title, String pubDate, String cats) {
        return "<item><title>" + title + "</title><link>http://x/" + title + "</link><pubDate>" + pubDate
                + "</pubDate>" + cats + "</item>";
    }

    @Test
    public void feedSkipsEmptyDatesKeepsTheLastPublicationAndShortensTheDate() {
        List<HilitesModel> rows = new Parser().parseXML("<rss><channel><title>c</title><link>l</link>"
                + "<pubDate>Mon, 05 Jan 2015 10:00:00 +0400</pubDate>"
                + item("a", "Mon, 05 Jan 2015 10:00:00 +0400", "<category>Turf Magazine</category><category>sports</category><category>Le Mauricien</category>")
                + item("b", "", "<category>Scope</category>")
                + item("c", "Fri, 02 Jan 2015 11:20:00 +0400", "<category>economie</category>")
                + "<image><title>i</title><link>l</link></image></channel></rss>");
        // Only a and c remain: b, with its empty pubDate, is dropped, and the channel and image
        // titles never become rows.
        assertEquals(2, rows.size());
        // Of a's three categories, only "Turf Magazine" ends up in cats. The pubDate "Mon, 05 Jan
        // 2015 10:00:00 +0400" is cut to "05 Jan".
        assertEquals("a|http://x/a|05 Jan|Turf Magazine", rows.get(0).getTitle() + "|" + rows.get(0).getLink() + "|"
                + rows.get(0).getPubDate() + "|" + rows.get(0).getCats());
        // c's only category, "economie", leaves cats empty. The empty tail after the last "|"
        // shows the value is an empty string, because a null would have been concatenated as
        // "null".
        assertEquals("c|http://x/c|02 Jan|", rows.get(1).getTitle() + "|" + rows.get(1).getLink() + "|"
                + rows.get(1).getPubDate() + "|" + rows.get(1).getCats());
    }

    @Test
    public void emptyInputGivesNoRows() {
        // Both an empty feed and a null page give an empty list rather than null or an exception.
        assertTrue(new Parser().parseXML("").isEmpty());
        assertTrue(new Parser().parseHTML(null).isEmpty());
    }

    @Test
    public void htmlWithoutTheListingGivesTheToastAndNoRows() {
        assertTrue(new Parser().parseHTML("<html><body><p>Page introuvable</p></body></html>").isEmpty());
        // The Toast is shown when the page lacks the listing, and its text starts with "ERREUR
        // EXCEPTION".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERREUR EXCEPTION"));
    }
}
