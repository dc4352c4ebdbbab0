/*
 * Converts digits in a string between ASCII and Persian (Extended Arabic-Indic) forms one
 * character at a time, copying all other characters unchanged, except that toPersian also swaps
 * the Arabic decimal separator.
 */
package ir.zalnetia.citizenqazvin.Utils;

public class NumberHelper {
    /**
     * Index i holds the Persian form of digit i, so persianNumbers[3] is "۳"; toPersian looks
     * entries up by digit value.
     */
    private static String[] persianNumbers =
            new String[]{
                    "۰",
                    "۱",
                    "۲",
                    "۳",
                    "۴",
                    "۵",
                    "۶",
                    "۷",
                    "۸",
                    "۹",
            };
    private static String[] englishNumbers = new String[]{
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
    };

    public NumberHelper() {
    }

    /**
     * Builds the result by appending per character, for example "a12" becomes "a۱۲"; a null text
     * throws NullPointerException at the length call.
     */
    public static String toPersian(String text) {
        int len = text.length();
        String result = "";

        if (len == 0) {
            return "";
        } else {
            for (int strLen = text.length(), i = 0; i < strLen; ++i) {
                final char c = text.charAt(i);
                if ('0' <= c && c <= '9') {
                    // A single ASCII digit parses to 0..9, which is exactly the index into
                    // persianNumbers.
                    int number = Integer.parseInt(String.valueOf(c));
                    result = result + persianNumbers[number];
                } else if (c == '\u066b')
                    result += "،";
                else
                    result += c;

            }
            return result;
        }

    }

    /**
     * Maps only the ten Persian digits back to ASCII, for example "۱۲b" becomes "12b"; a null text
     * throws NullPointerException.
     */
    public static String toEnglish(String text) {
        String convertedString = "";
        int len = text.length();

        if (len == 0) {
            return convertedString;
        }
        for (int strLen = text.length(), i = 0; i < strLen; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '۰':
                    convertedString += englishNumbers[0];
                    break;
                case '۱':
                    convertedString += englishNumbers[1];
                    break;
                case '۲':
                    convertedString += englishNumbers[2];
                    break;
                case '۳':
                    convertedString += englishNumbers[3];
                    break;
                case '۴':
                    convertedString += englishNumbers[4];
                    break;
                case '۵':
                    convertedString += englishNumbers[5];
                    break;
                case '۶':
                    convertedString += englishNumbers[6];
                    break;
                case '۷':
                    convertedString += englishNumbers[7];
                    break;
                case '۸':
                    convertedString += englishNumbers[8];
                    break;
                case '۹':
                    convertedString += englishNumbers[9];
                    break;
                default:
                    convertedString += c;

            }

        }
        return convertedString;

    }
}
