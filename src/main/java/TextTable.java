/*
 * Reads a fixed number of text lines from a resource stream into an array served by index. load
 * reads plain text if the first stream exists. Otherwise it reads lines of comma-separated signed
 * byte values from the second stream and decodes each line as UTF-8. Both paths use readLine,
 * which treats an empty line and the end of the stream alike as null. getLine returns null for a
 * null slot or an out-of-range index.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class TextTable {
   private String[] lines;
   public int lineCount = 0;

   public final boolean load(InputStream inputStream, InputStream unicodeStream, int maxLineLength, int maxLines) {
      boolean success = true;
      Reader fileReader;
      char[] buffer;
      // Set before reading, so lineCount gives the number of slots even when fewer lines held text
      // or reading failed.
      lineCount = maxLines;
      if (inputStream != null) {
         // Uses the platform's default encoding, while the other branch decodes UTF-8 explicitly.
         fileReader = new InputStreamReader(inputStream);
         buffer = new char[maxLineLength];
         lines = new String[maxLines];
         try {
            for (int i = 0; i < maxLines; i++) {
               lines[i] = readLine(fileReader, buffer);
            }
         } catch (IOException e) {
            success = false;
         } finally {
            try {
               // Closing the reader also closes the stream it wraps, on every path out of the try.
               fileReader.close();
            } catch (Exception ignored) {
            }
         }
      } else {
         fileReader = new InputStreamReader(unicodeStream);
         buffer = new char[maxLineLength];
         // Each value but the last takes at least two characters, a digit and a comma, so a full
         // line holds at most (maxLineLength + 1) / 2 values.
         byte[] rawBytes = new byte[(maxLineLength + 1) / 2];
         lines = new String[maxLines];
         try {
            for (int i = 0; i < maxLines; i++) {
               String currentLine;
               // A blank line or the end of the stream leaves a null slot, and the loop still runs
               // to maxLines.
               if ((currentLine = readLine(fileReader, buffer)) == null) {
                  lines[i] = null;
                  continue;
               }
               int start = -1;
               boolean finished = false;
               int byteCount = 0;
               while (!finished) {
                  if (byteCount > 0) {
                     // After the first value, start moves to the comma that ended the previous
                     // value. For "65,66" the segments are "65" and then "66", giving "AB".
                     start = currentLine.indexOf(',', start + 1);
                  }
                  int end = currentLine.indexOf(',', start + 1);
                  String segment;
                  if (end == -1) {
                     finished = true;
                     segment = currentLine.substring(start + 1, currentLine.length());
                  } else {
                     segment = currentLine.substring(start + 1, end);
                  }
                  // Values must be in the range -128 to 127 with no spaces. A
                  // NumberFormatException is not an IOException, so it passes out of load after
                  // the reader is closed.
                  rawBytes[byteCount++] = Byte.parseByte(segment);
               }
               byte[] exactBytes = new byte[byteCount];
               System.arraycopy(rawBytes, 0, exactBytes, 0, byteCount);
               // An unsupported encoding throws an IOException, so load returns false.
               lines[i] = new String(exactBytes, "UTF-8");
            }
         } catch (IOException e) {
            success = false;
         } finally {
            try {
               fileReader.close();
            } catch (Exception ignored) {
            }
         }
      }
      return success;
   }

   private static String readLine(Reader reader, char[] buffer) throws IOException {
      String result = null;
      try {
         boolean keepReading = true;
         int index = 0;
         int current;
         while (keepReading) {
            current = reader.read();
            if (current != '\n' && current != -1) {
               if (current != '\r') {
                  // Dropping '\r' lets lines ending in CR LF read the same as lines ending in LF.
                  // A line longer than the buffer raises an index exception, which the second
                  // catch absorbs; readLine then returns null and the next call continues from the
                  // middle of that line.
                  buffer[index++] = (char) current;
               }
            } else {
               keepReading = false;
            }
         }
         // An empty line and the end of the stream both give null, so reading past the last line
         // fills the remaining slots instead of failing.
         if (index == 0) {
            result = null;
         } else {
            result = new String(buffer, 0, index);
         }
      } catch (IOException e) {
         // A read error goes to load, which then returns false.
         throw e;
      } catch (Exception ignored) {
      }
      return result;
   }

   public final String getLine(int index) {
      String line = null;
      // Out-of-range indices give null instead of throwing.
      if (index > -1 && index < this.lines.length) line = this.lines[index];
      return line;
   }
}
