import java.io.InputStream;
import java.util.Random;

public final class Config {
   private static TextTable textTable = null;

   public static String[] menuLabels = new String[4];

   public static String gameTitle;
   public static String[] hints = new String[2];
   public static String[] prompts = new String[1];
   public static String[] buttonLabels = new String[2];
   public static String[] warnings = new String[2];
   public static String[] dialogs = new String[11];
   public static String mainText;
   public static String footerText;
   public static String creditsText;
   public static String[][] levelNames = new String[10][1];
   public static String[] levelDescriptions = new String[10];
   public static String[] tips = new String[3];
   public static String[] statLabels = new String[5];

   public static int cellWidth = 68;
   public static int cellHeight = 16;
   public static int rowHeight = 15;
   public static int padding = 5;
   public static int headerHeight = 52;
   public static int footerHeight = 65;
   public static int leftMargin = 10;
   public static int rightMargin = 10;
   public static int panelWidth = 72;
   public static int sceneHeight = 20;
   public static int timeLimit = 0;
   public static int maxLives = 0;
   public static int startScore = 0;
   public static int scoreStep = 0;
   public static int comboBonus = 0;
   public static int penalty = 0;
   public static int spawnDelay = 0;
   public static int spawnChance = 0;
   public static int lifeBonus = 0;
   public static int targetDistance = 0;
   public static int maxSpeed = 0;
   public static int minSpeed = 0;
   public static int shakeAmount = 0;
   public static int gravity = 0;
   public static int jumpForce = 0;

   public static int[] defaultDelays = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
         1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};

   /**
    * Seeded with the current time, so each run gives a different sequence.
    */
   private static Random random = new Random(System.currentTimeMillis());

   /**
    * Both files go through the same TextTable, so the strings must be copied into static fields
    * before the second load replaces the lines. The plain file is used when present, with the
    * unicode file as fallback.
    */
   public Config() {
      textTable = new TextTable();
      InputStream inputStream = getClass().getResourceAsStream("/textos.txt");
      InputStream unicodeStream = getClass().getResourceAsStream("/unicode.txt");
      textTable.load(inputStream, unicodeStream, 1200, 78);
      loadStrings();
      InputStream dataStream = getClass().getResourceAsStream("/data.txt");
      InputStream unicodeDataStream = getClass().getResourceAsStream("/data_unicode.txt");
      textTable.load(dataStream, unicodeDataStream, 50, 27);
      loadNumericData();
   }

   /**
    * Line 0 is skipped. Each later line holds text, then '=', then an integer: "gravity=3" gives
    * 3. Lines 1 to 26 must all be present and contain '='. A missing line appends "null", and the
    * search then runs past the end and throws. Line 26 is parsed but not assigned.
    */
   private static void loadNumericData() {
      int count;
      StringBuffer[] values = new StringBuffer[count = textTable.lineCount];
      int[] numbers = new int[count];
      for (int i = 1; i < count; i++) {
         values[i] = new StringBuffer();
         values[i].append(textTable.getLine(i));
      }
      boolean numberChar = false;
      int startIndex = 0;
      int searchPos = 0;
      for (int i = 1; i < count; i++) {
         while (!numberChar) {
            if (values[i].charAt(searchPos) == '=') {
               searchPos++;
               startIndex = searchPos;
               numberChar = true;
            } else searchPos++;
         }
         int strLen = values[i].toString().length();
         numbers[i] = Integer.parseInt(values[i].toString().substring(startIndex, strLen));
         numberChar = false;
         searchPos = 0;
      }
      cellWidth = numbers[1];
      cellHeight = numbers[2];
      rowHeight = numbers[3];
      padding = numbers[4];
      headerHeight = numbers[5];
      footerHeight = numbers[6];
      leftMargin = numbers[7];
      rightMargin = numbers[8];
      panelWidth = numbers[9];
      sceneHeight = numbers[10];
      timeLimit = numbers[11];
      maxLives = numbers[12];
      startScore = numbers[13];
      scoreStep = numbers[14];
      comboBonus = numbers[15];
      penalty = numbers[16];
      spawnDelay = numbers[17];
      spawnChance = numbers[18];
      lifeBonus = numbers[19];
      targetDistance = numbers[20];
      maxSpeed = numbers[21];
      minSpeed = numbers[22];
      shakeAmount = numbers[23];
      gravity = numbers[24];
      jumpForce = numbers[25];
   }

   /**
    * Fixed layout: the increments skip separator lines between groups, so group order and array
    * sizes must match the file. menuLabels are read from lines 4 to 7, and the last statLabel
    * lands on line 77, the final slot of the 78-line table. Growing any array shifts every later
    * group and needs a larger maxLines in the constructor.
    */
   private static void loadStrings() {
      int lineNum = 2;
      lineNum++;
      for (int i = 0; i < menuLabels.length; i++) {
         menuLabels[i] = textTable.getLine(++lineNum);
      }
      lineNum += 3;
      gameTitle = textTable.getLine(lineNum);
      lineNum++;
      for (int i = 0; i < hints.length; i++) {
         hints[i] = textTable.getLine(++lineNum);
      }
      lineNum += 2;
      lineNum++;
      for (int i = 0; i < prompts.length; i++) {
         prompts[i] = textTable.getLine(++lineNum);
      }
      lineNum += 2;
      lineNum++;
      for (int i = 0; i < buttonLabels.length; i++) {
         buttonLabels[i] = textTable.getLine(++lineNum);
      }
      lineNum += 2;
      lineNum++;
      for (int i = 0; i < warnings.length; i++) {
         warnings[i] = textTable.getLine(++lineNum);
      }
      lineNum++;
      for (int i = 0; i < dialogs.length; i++) {
         dialogs[i] = textTable.getLine(++lineNum);
      }
      lineNum += 2;
      mainText = textTable.getLine(lineNum);
      lineNum += 2;
      footerText = textTable.getLine(lineNum);
      lineNum += 2;
      creditsText = textTable.getLine(lineNum);
      lineNum++;
      for (int i = 0; i < levelNames.length; i++) {
         levelNames[i][0] = textTable.getLine(++lineNum);
      }
      lineNum++;
      for (int i = 0; i < levelDescriptions.length; i++) {
         levelDescriptions[i] = textTable.getLine(++lineNum);
      }
      lineNum++;
      for (int i = 0; i < tips.length; i++) {
         tips[i] = textTable.getLine(++lineNum);
      }
      lineNum++;
      for (int i = 0; i < statLabels.length; i++) {
         statLabels[i] = textTable.getLine(++lineNum);
      }
   }

   /**
    * Both ends are inclusive: (1,6) gives 1 to 6. Requires max >= min.
    */
   public static final int randomInt(int min, int max) {
      return min + (Math.abs(random.nextInt()) % (max - min + 1));
   }
}
