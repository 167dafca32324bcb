/*
 * Tests ListScreen's word wrapping and scrolling on its own, outside any menu flow. The MIDlet is
 * started only so that the screen size and fonts are set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListScreenTest {

    @BeforeClass
    public static void startForTheScreenAndFonts() {
        Phone.start();
    }

    private static ListScreen wrapped() {
        ListScreen list = new ListScreen(Config.firstInfoLines, "title");
        // Both wrapped() and the empty-paragraph test use the same layout, so their line widths
        // can be compared against one bound.
        list.setLayout(8, 8, 44, 28);
        list.wrapLines(-1);
        return list;
    }

    @Test
    public void wordsWrapToTheTextWidthInOrderAndEachParagraphStartsALine() {
        ListScreen list = wrapped();
        StringBuffer text = new StringBuffer();
        int paragraph = 0;
        for (int i = 0; i < list.lineCount; i++) {
            String line = list.lines[i].toString();
            // Each line must fit in screenWidth - 16, which is 160 pixels on the 176-pixel screen.
            assertTrue(line, GameCanvas.normalWidth(line) <= GameCanvas.screenWidth - 16);
            // Rebuilds each paragraph from its lines. A line that begins the current paragraph
            // restarts the rebuild, and any other line is joined after one space. A match with the
            // whole paragraph moves on to the next, so every paragraph must be rebuilt in order.
            if (Config.firstInfoLines[paragraph].startsWith(line)) {
                text.setLength(0);
            } else {
                text.append(' ');
            }
            text.append(line);
            if (text.toString().equals(Config.firstInfoLines[paragraph])) {
                paragraph++;
            }
        }
        assertEquals(Config.firstInfoLines.length, paragraph);
    }

    @Test
    public void anEmptyParagraphAndAWordWiderThanTheLineEachTakeALineOfTheirOwn() {
        String wide = "Wide";
        // "Wide" is extended until it is wider than the whole screen. No line can hold it, so it
        // must appear unbroken on a line of its own.
        while (GameCanvas.normalWidth(wide) <= GameCanvas.screenWidth) {
            wide += "e";
        }
        ListScreen list = new ListScreen(new String[] {"", "short", wide, "end"}, "title");
        list.setLayout(8, 8, 44, 28);
        list.wrapLines(-1);
        assertEquals(4, list.lineCount);
        assertEquals("", list.lines[0].toString());
        assertEquals("short", list.lines[1].toString());
        assertEquals(wide, list.lines[2].toString());
        assertEquals("end", list.lines[3].toString());
    }

    @Test
    public void scrollingStopsAtBothEnds() {
        ListScreen list = wrapped();
        // Key '8' scrolls toward the end while it is held. 200 updates are enough to reach 100%,
        // and the value must stop there. After release, '2' scrolls back and must stop at 0.
        list.handleKey(0, '8');
        for (int i = 0; i < 200; i++) {
            list.update();
        }
        assertEquals(100, list.scrollPercent);
        list.handleKeyReleased(0, '8');
        list.handleKey(0, '2');
        for (int i = 0; i < 200; i++) {
            list.update();
        }
        assertEquals(0, list.scrollPercent);
        // At the top, scrollY equals 44, the third argument given to setLayout.
        assertEquals(44, Phone.field(list, "scrollY"));
    }
}
