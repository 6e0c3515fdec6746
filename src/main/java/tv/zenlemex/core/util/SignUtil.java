package tv.zenlemex.core.util;

/** Signs a report: the MD5 of its text followed by its time. */
public class SignUtil {

    public static String sign(String text, String timestamp) {
        return HashUtils.hash(text + timestamp);
    }
}
