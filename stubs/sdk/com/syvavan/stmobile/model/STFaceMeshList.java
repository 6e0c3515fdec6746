/*
 * Stand-in for SenseTime's face mesh list (native SDK model class, com.syvavan.stmobile.model).
 */
package com.syvavan.stmobile.model;

public class STFaceMeshList {
}
