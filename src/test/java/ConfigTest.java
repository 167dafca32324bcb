/*
 * Checks that the values Config exposes as static fields match the lines of the data.txt and
 * textos.txt resources. Both files are read straight from the classpath, so they serve as the
 * reference. Also checks that randomInt includes both of its ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigTest {

    @BeforeClass
    public static void load() {
        // A Config is built once before any test, so every test reads static fields that this
        // construction has already set.
        new Config();
    }

    private static List<String> lines(String resource) throws Exception {
        List<String> lines = new ArrayList<String>();
        // The resource is read with the platform's default charset, so a non-ASCII text only
        // matches if Config decodes it the same way. A missing resource fails here with a
        // NullPointerException.
        BufferedReader reader = new BufferedReader(new InputStreamReader(ConfigTest.class.getResourceAsStream(resource)));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line);
        }
        return lines;
    }

    @Test
    public void eachNumberOfDataTxtLandsInTheFieldItNames() throws Exception {
        List<String> data = lines("/data.txt");
        for (int i = 1; i <= 26; i++) {
            String[] pair = data.get(i).split("=");
            assertEquals(pair[0], Integer.parseInt(pair[1]), Config.class.getField(pair[0]).getInt(null));
        }
    }

    @Test
    public void textsAreReadFromTheirLinesOfTheLayout() throws Exception {
        List<String> text = lines("/textos.txt");
        assertEquals(text.get(4), Config.mainMenuOptions[0]);
        assertEquals(text.get(7), Config.mainMenuOptions[3]);
        assertEquals(text.get(10), Config.gameTitle);
        assertEquals(text.get(13), Config.settingsOptions[1]);
        assertEquals(text.get(17), Config.prompts[0]);
        assertEquals(text.get(22), Config.exitOptions[1]);
        assertEquals(text.get(27), Config.secondInfoLines[1]);
        assertEquals(text.get(29), Config.dialogs[0]);
        assertEquals(text.get(39), Config.dialogs[10]);
        assertEquals(text.get(41), Config.exitTitle);
        assertEquals(text.get(43), Config.loadingText);
        assertEquals(text.get(45), Config.creditsText);
        assertEquals(text.get(47), Config.questionTexts[0][0]);
        assertEquals(text.get(56), Config.questionTexts[9][0]);
        assertEquals(text.get(58), Config.photoPaths[0]);
        assertEquals(text.get(67), Config.photoPaths[9]);
        assertEquals(text.get(71), Config.startMenuOptions[2]);
        assertEquals(text.get(77), Config.firstInfoLines[4]);
    }

    @Test
    public void randomIntStaysWithinBothInclusiveEnds() {
        // With 1000 draws from three values, the chance of never seeing 1 or never seeing 3 is
        // about 2 × (2/3)^1000, so a failure here means the ends are really excluded.
        boolean low = false, high = false;
        for (int i = 0; i < 1000; i++) {
            int value = Config.randomInt(1, 3);
            assertTrue(value >= 1 && value <= 3);
            low |= value == 1;
            high |= value == 3;
        }
        assertTrue(low && high);
    }
}
