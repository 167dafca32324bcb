import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class TextTableTest {

    private static InputStream stream(String text) throws Exception {
        return new ByteArrayInputStream(text.getBytes("UTF-8"));
    }

    @Test
    public void plainStreamGivesItsLinesAndNullForAnEmptyOrAbsentLine() throws Exception {
        TextTable table = new TextTable();
        assertTrue(table.load(stream("first\r\n\nthird\n"), null, 50, 4));
        assertEquals(4, table.lineCount);
        assertEquals("first", table.getLine(0));
        assertNull(table.getLine(1));
        assertEquals("third", table.getLine(2));
        assertNull(table.getLine(3));
        assertNull(table.getLine(4));
        assertNull(table.getLine(-1));
    }

    @Test
    public void withoutAPlainStreamSignedByteValuesAreDecodedAsUtf8() throws Exception {
        TextTable table = new TextTable();
        assertTrue(table.load(null, stream("72,-61,-95\n\n104,105"), 50, 4));
        assertEquals("H\u00e1", table.getLine(0));
        assertNull(table.getLine(1));
        assertEquals("hi", table.getLine(2));
        assertNull(table.getLine(3));
    }

    @Test
    public void aLineOfSingleDigitValuesFillingAnOddLineLengthIsDecodedWhole() throws Exception {
        TextTable table = new TextTable();
        assertTrue(table.load(null, stream("1,2,3"), 5, 1));
        assertEquals("\u0001\u0002\u0003", table.getLine(0));
    }
}
