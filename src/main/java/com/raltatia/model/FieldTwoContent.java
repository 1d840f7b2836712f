package com.raltatia.model;

/**
 * One option of an operator's field two list; id is the operator's providercode.
 */
public class FieldTwoContent extends FieldOneContent {
}
