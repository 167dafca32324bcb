/*
 * Loads the game's strings and layout numbers from resource tables into public static fields. The
 * constructor fills a shared TextTable from the string file and copies its lines out with
 * loadStrings. It then reloads the same table from the data file and parses that with
 * loadNumericData. This order is required because the second load replaces the lines that
 * loadStrings reads. The fields hold their declared defaults until a Config has been constructed
 * once, and randomInt is a shared random helper.
 */
import java.io.InputStream;
import java.util.Random;

public final class Config {
   /**
    * Shared by both loads in the constructor; each load replaces its lines and lineCount.
    */
   private static TextTable textTable = null;

   public static String[] mainMenuOptions = new String[4];

   public static String gameTitle;
   public static String[] settingsOptions = new String[2];
   public static String[] prompts = new String[1];
   public static String[] exitOptions = new String[2];
   public static String[] secondInfoLines = new String[2];
   public static String[] dialogs = new String[11];
   public static String exitTitle;
   public static String loadingText;
   public static String creditsText;
   /**
    * Ten questions with one text each; loadStrings fills only column 0, from table indices 47 to
    * 56.
    */
   public static String[][] questionTexts = new String[10][1];
   /**
    * Filled from table indices 58 to 67 of the string table.
    */
   public static String[] photoPaths = new String[10];
   public static String[] startMenuOptions = new String[3];
   public static String[] firstInfoLines = new String[5];

   /**
    * These defaults, and the zeros below, last only until the constructor runs loadNumericData,
    * which overwrites all 26 layout fields from the data table.
    */
   public static int menuX = 68;
   public static int menuY = 16;
   public static int rowHeight = 15;
   public static int menuOffsetY = 5;
   public static int menuSpacingX = 52;
   public static int menuSpacingY = 65;
   public static int titleMarginTop = 10;
   public static int textMarginLeft = 10;
   public static int textMarginRight = 72;
   public static int textMarginTop = 20;
   public static int textMarginBottom = 0;
   public static int photoX = 0;
   public static int photoY = 0;
   public static int questionPhotoX = 0;
   public static int revealCellHeight = 0;
   public static int revealCellWidth = 0;
   public static int questionPhotoY = 0;
   public static int borderInset = 0;
   public static int borderSize = 0;
   public static int questionTextX = 0;
   public static int questionTextYOffset = 0;
   public static int questionMarginTopOffset = 0;
   public static int questionMarginBottom = 0;
   public static int scrollBarXOffset = 0;
   public static int scrollBarYOffset = 0;
   public static int cellRevealDelay = 0;

   /**
    * Twenty-five entries, each 1000. If one is passed as curWord to ListScreen.wrapLines, every
    * word of a text with up to 1001 words is measured in bold.
    */
   public static int[] lastBoldWords = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
         1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};

   /**
    * Seeded with the current time, so each run gives a different sequence.
    */
   private static Random random = new Random(System.currentTimeMillis());

   public Config() {
      textTable = new TextTable();
      // If textos.txt is absent the stream is null, and load reads the comma-separated UTF-8 byte
      // lines in unicode.txt instead.
      InputStream inputStream = getClass().getResourceAsStream("/textos.txt");
      InputStream unicodeStream = getClass().getResourceAsStream("/unicode.txt");
      // Reads 78 slots, indices 0 to 77, with lines of up to 1200 characters.
      textTable.load(inputStream, unicodeStream, 1200, 78);
      loadStrings();
      InputStream dataStream = getClass().getResourceAsStream("/data.txt");
      InputStream unicodeDataStream = getClass().getResourceAsStream("/data_unicode.txt");
      // Replaces the string lines with 27 slots of up to 50 characters, indices 0 to 26, one per
      // numeric setting plus the skipped first line.
      textTable.load(dataStream, unicodeDataStream, 50, 27);
      loadNumericData();
   }

   /**
    * Line 0 is skipped. Each later line holds text, then '=', then an integer: "menuX=3" gives 3.
    * Lines 1 to 26 must all be present and contain '='. A missing line appends "null", and the
    * search then runs past the end and throws.
    */
   private static void loadNumericData() {
      // lineCount is the maxLines of the last load, 27, not the number of lines that held text.
      int count = textTable.lineCount;
      StringBuffer[] values = new StringBuffer[count];
      int[] numbers = new int[count];
      for (int i = 1; i < count; i++) {
         values[i] = new StringBuffer();
         values[i].append(textTable.getLine(i));
      }
      // The scan state carries over between lines and is reset after each parse.
      boolean numberChar = false;
      int startIndex = 0;
      int searchPos = 0;
      for (int i = 1; i < count; i++) {
         while (!numberChar) {
            // For "rowHeight=15" the '=' is found at index 9, so startIndex is 10 and the parsed
            // text is "15".
            if (values[i].charAt(searchPos) == '=') {
               searchPos++;
               startIndex = searchPos;
               numberChar = true;
            } else searchPos++;
         }
         int strLen = values[i].toString().length();
         // Everything after the first '=' is parsed, so a space or any trailing text there throws
         // NumberFormatException.
         numbers[i] = Integer.parseInt(values[i].toString().substring(startIndex, strLen));
         numberChar = false;
         searchPos = 0;
      }
      // Table index n feeds the nth field in this fixed order, so the data file must list its
      // values in the same order.
      menuX = numbers[1];
      menuY = numbers[2];
      rowHeight = numbers[3];
      menuOffsetY = numbers[4];
      menuSpacingX = numbers[5];
      menuSpacingY = numbers[6];
      titleMarginTop = numbers[7];
      textMarginLeft = numbers[8];
      textMarginRight = numbers[9];
      textMarginTop = numbers[10];
      textMarginBottom = numbers[11];
      photoX = numbers[12];
      photoY = numbers[13];
      questionPhotoX = numbers[14];
      revealCellHeight = numbers[15];
      revealCellWidth = numbers[16];
      questionPhotoY = numbers[17];
      borderInset = numbers[18];
      borderSize = numbers[19];
      questionTextX = numbers[20];
      questionTextYOffset = numbers[21];
      questionMarginTopOffset = numbers[22];
      questionMarginBottom = numbers[23];
      scrollBarXOffset = numbers[24];
      scrollBarYOffset = numbers[25];
      cellRevealDelay = numbers[26];
   }

   /**
    * Fixed layout: the increments skip separator lines between groups, so group order and array
    * sizes must match the file. mainMenuOptions are read from lines 4 to 7, and the last of
    * firstInfoLines lands on line 77, the final slot of the 78-line table. Growing any array
    * shifts every later group and needs a larger maxLines in the constructor.
    */
   private static void loadStrings() {
      // Each group loop pre-increments, so a group starts one index after the current lineNum.
      int lineNum = 2;
      lineNum++;
      for (int i = 0; i < mainMenuOptions.length; i++) {
         mainMenuOptions[i] = textTable.getLine(++lineNum);
      }
      // lineNum is 7 after the main menu, so gameTitle comes from index 10 and settingsOptions
      // from 12 and 13.
      lineNum += 3;
      gameTitle = textTable.getLine(lineNum);
      lineNum++;
      for (int i = 0; i < settingsOptions.length; i++) {
         settingsOptions[i] = textTable.getLine(++lineNum);
      }
      lineNum += 2;
      lineNum++;
      for (int i = 0; i < prompts.length; i++) {
         prompts[i] = textTable.getLine(++lineNum);
      }
      lineNum += 2;
      lineNum++;
      for (int i = 0; i < exitOptions.length; i++) {
         exitOptions[i] = textTable.getLine(++lineNum);
      }
      lineNum += 2;
      lineNum++;
      for (int i = 0; i < secondInfoLines.length; i++) {
         secondInfoLines[i] = textTable.getLine(++lineNum);
      }
      lineNum++;
      // lineNum is 28 here, so the eleven dialogs come from indices 29 to 39.
      for (int i = 0; i < dialogs.length; i++) {
         dialogs[i] = textTable.getLine(++lineNum);
      }
      lineNum += 2;
      // exitTitle, loadingText and creditsText come from indices 41, 43 and 45, each with one
      // separator line before it.
      exitTitle = textTable.getLine(lineNum);
      lineNum += 2;
      loadingText = textTable.getLine(lineNum);
      lineNum += 2;
      creditsText = textTable.getLine(lineNum);
      lineNum++;
      for (int i = 0; i < questionTexts.length; i++) {
         questionTexts[i][0] = textTable.getLine(++lineNum);
      }
      lineNum++;
      for (int i = 0; i < photoPaths.length; i++) {
         photoPaths[i] = textTable.getLine(++lineNum);
      }
      lineNum++;
      // startMenuOptions come from indices 69 to 71.
      for (int i = 0; i < startMenuOptions.length; i++) {
         startMenuOptions[i] = textTable.getLine(++lineNum);
      }
      lineNum++;
      for (int i = 0; i < firstInfoLines.length; i++) {
         firstInfoLines[i] = textTable.getLine(++lineNum);
      }
   }

   public static final int randomInt(int min, int max) {
      // Both bounds are inclusive: with min 1 and max 6 the remainder is 0 to 5, so the result is
      // 1 to 6.
      return min + (Math.abs(random.nextInt()) % (max - min + 1));
   }
}
