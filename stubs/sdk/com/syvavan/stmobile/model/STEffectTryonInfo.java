/*
 * Stand-in for SenseTime's try-on (makeup) parameters (native SDK model class, com.syvavan.stmobile.model).
 */
package com.syvavan.stmobile.model;

public class STEffectTryonInfo {
}
