package com.raltatia.model;

/**
 * One option of an operator's field seven list; id is the operator's providercode.
 */
public class FieldSevenContent extends FieldOneContent {
}
