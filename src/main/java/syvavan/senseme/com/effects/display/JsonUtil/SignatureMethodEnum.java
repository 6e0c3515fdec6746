/*
 * Names four signature methods, and isValid matches a string against them case-insensitively.
 */
package syvavan.senseme.com.effects.display.JsonUtil;

public enum SignatureMethodEnum {
    
    MD5, SM3, SHA1, SHA256;
    
    public static boolean isValid(String method) {
        try {
            // Any failure, including null or an unknown name, returns false, while "sha256"
            // returns true.
            return valueOf(method.toUpperCase()) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
