package com.raltatia.model;

/**
 * One option of an operator's field ten list; id is the operator's providercode.
 */
public class FieldTenContent extends FieldOneContent {
}
