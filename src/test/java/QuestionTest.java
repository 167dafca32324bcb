/*
 * Opens the question panel and checks the text held for each picture. DOWN and UP scroll the first
 * picture's text, and RIGHT still moves on to the next picture.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuestionTest {

    private static ListScreen text(Phone phone, int picture) {
        // The panel keeps one ListScreen per picture in its lists array, indexed like photoPaths.
        return ((ListScreen[]) Phone.field(phone.panel(), "lists"))[picture];
    }

    @Test
    public void eachPictureHasItsTextWhichDownAndUpScroll() {
        Phone phone = Phone.start();
        phone.press(Phone.RIGHT);
        phone.press(Phone.FIRE, GameCanvas.STATE_NAV_MAIN_PANEL_QUESTION);
        for (int i = 0; i < Config.photoPaths.length; i++) {
            assertSame(Config.questionTexts[i], Phone.field(text(phone, i), "paragraphs"));
            // The first wrapped line must begin the first paragraph of that picture's question
            // text.
            assertTrue(Config.questionTexts[i][0].startsWith(text(phone, i).lines[0].toString()));
        }

        ListScreen first = text(phone, 0);
        assertEquals(0, first.scrollPercent);
        phone.hold(Phone.DOWN, 200);
        assertTrue(first.scrollPercent > 0);
        // UP is held for 1000 ms against 200 ms of DOWN, so the scroll has time to come back and
        // stop at 0.
        phone.hold(Phone.UP, 1000);
        assertEquals(0, first.scrollPercent);

        phone.press(Phone.RIGHT);
        assertEquals(1, phone.picture());
    }
}
