/*
 * Stand-in for SenseTime's colour (native SDK model class, com.syvavan.stmobile.model).
 */
package com.syvavan.stmobile.model;

public class STColor {
}
