package com.raltatia.model;

/**
 * One option of an operator's field six list; id is the operator's providercode.
 */
public class FieldSixContent extends FieldOneContent {
}
