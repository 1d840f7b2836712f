package com.raltatia.model;

/**
 * One option of an operator's field three list; id is the operator's providercode.
 */
public class FieldThreeContent extends FieldOneContent {
}
