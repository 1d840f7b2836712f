package com.raltatia.model;

/**
 * One option of an operator's field five list; id is the operator's providercode.
 */
public class FieldFiveContent extends FieldOneContent {
}
