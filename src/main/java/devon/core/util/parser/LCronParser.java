package devon.core.util.parser;

import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;

/**
 * Analyzes the cron expression of UNIX. E.g., minute, hour, month, day-of-month, or day-of-week.
 */
public class LCronParser {

    /**
     * It parses the cron expression.
     *
     * @param str The token to be parsed
     * @param min The minimum value
     * @param max The maximum value
     * @return The result of parsing(String to Integer)
     * @throws DevonException The Devon exception that occurs when calling the method
     */
    public static LToken parse(String str, int min, int max) throws DevonException {
        LToken token = new LToken(min, max);
        // The grammar is a comma list of values, ranges or "*", with an optional "/step". For
        // example, "0-10/5" with 0..59 stores 0..10 with skip 5, so get() returns 0,5,10.
        String[] splitWithSlash = str.split("/");
        int splitWithSlashSize = splitWithSlash.length;
        // More than one '/' gives COR_UTL_069. A trailing "5/" splits to one part, so its slash is
        // ignored.
        if (splitWithSlashSize != 1 && splitWithSlashSize != 2) {
            LExceptionPitcher.throwDevonException("COR_UTL_069", LCronParser.class, "parse(String str, int min, int max)");
        }

        if (splitWithSlashSize == 2) {
            // A step that is not a number throws NumberFormatException, not DevonException. A step
            // below 1 would never advance, so it is a syntax error.
            int skip = Integer.parseInt(splitWithSlash[1]);
            if (skip < 1) {
                LExceptionPitcher.throwDevonException("COR_UTL_069", LCronParser.class, "parse(String str, int min, int max)");
            }
            token.setSkip(skip);
        }

        String[] splitWithComma = splitWithSlash[0].split(",");
        // Parts are appended in order with duplicates kept, so "1,1" stores 1 twice and the step
        // counts both.
        for (int inx = 0; inx < splitWithComma.length; inx++) {
            String[] splitWithDash = splitWithComma[inx].split("-");
            int splitWithDashSize = splitWithDash.length;
            if (splitWithDashSize != 1 && splitWithDashSize != 2) {
                LExceptionPitcher.throwDevonException("COR_UTL_069", LCronParser.class, "parse(String str, int min, int max)");
            }

            if (splitWithDashSize == 2) {
                // Each value in the range is checked against min..max and throws COR_UTL_070 if
                // outside. A reversed range like "10-5" adds nothing.
                token.add(new Integer(splitWithDash[0]), new Integer(splitWithDash[1]));
            }
            else {
                String value = splitWithDash[0];
                if (value.equals("*")) {
                    token.addAll();
                }
                else {
                    token.add(new Integer(value));
                }
            }
        }

        return token;
    }

}
