package mobi.zendanix.sdk.billing.pattern;

import java.util.regex.Pattern;

public class PatternMatcher {
    /**
     * Whether the whole text matches the regular expression; false for no text.
     */
    public static boolean matches(String pattern, String text) {
        return text != null && Pattern.matches(pattern, text);
    }
}
