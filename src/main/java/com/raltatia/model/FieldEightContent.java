package com.raltatia.model;

/**
 * One option of an operator's field eight list; id is the operator's providercode.
 */
public class FieldEightContent extends FieldOneContent {
}
