/*
 * Encodes float and int arrays as comma-joined text and decodes it back, using Java's standard
 * number formatting and parsing; both decoders go through one shared splitter.
 */
package tv.zenlemex.core.util;

/**
 * Number arrays as texts for local storage: the numbers joined by commas, e.g. {0.5, -0.5} as
 * "0.5,-0.5". The empty text is the empty array.
 */
public final class ParamCodec {
    private ParamCodec() {
    }

    public static String encodeFloatArray(float[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // The comma goes before every value but the first, so {1, 2, 3} becomes "1,2,3" with
            // no trailing comma.
            text.append(i == 0 ? "" : ",").append(values[i]);
        }
        return text.toString();
    }

    public static float[] decodeFloatArray(String text) {
        String[] parts = split(text);
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Float.toString output such as "1.0E-5" parses back to the same value; a malformed
            // part throws NumberFormatException.
            values[i] = Float.parseFloat(parts[i]);
        }
        return values;
    }

    public static String encodeIntArray(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            text.append(i == 0 ? "" : ",").append(values[i]);
        }
        return text.toString();
    }

    public static int[] decodeIntArray(String text) {
        String[] parts = split(text);
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    private static String[] split(String text) {
        // "".split(",") would give one empty part, which the parsers reject, so the empty text
        // maps to zero parts.
        return text.isEmpty() ? new String[0] : text.split(",");
    }
}
