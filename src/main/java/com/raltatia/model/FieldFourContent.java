package com.raltatia.model;

/**
 * One option of an operator's field four list; id is the operator's providercode.
 */
public class FieldFourContent extends FieldOneContent {
}
