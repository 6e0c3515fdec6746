package syvavan.senseme.com.effects.entity;

/** The gender that face attribute detection gives. */
public enum GenderEnum {
    MAN, WOMAN, UNKNOWN
}
