/*
 * Stand-in for SenseTime's face attributes (native SDK model class, com.syvavan.stmobile.model): the attributes found for one face (category and label, e.g.
 * "gender" and "male").
 */
package com.syvavan.stmobile.model;

public class STFaceAttribute {
    public Attribute[] arrayAttribute = new Attribute[0];

    public int getAttributeCount() {
        return arrayAttribute.length;
    }

    /** The attributes as text, "category:label" joined by commas. */
    public static String getFaceAttributeString(STFaceAttribute attribute) {
        StringBuilder text = new StringBuilder();
        for (Attribute a : attribute.arrayAttribute) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(a.category).append(':').append(a.label);
        }
        return text.toString();
    }

    public static class Attribute {
        String category;
        String label;

        public String getCategory() {
            return category;
        }

        public String getLabel() {
            return label;
        }
    }
}
