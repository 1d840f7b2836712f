package com.raltatia.model;

/**
 * One option of an operator's field nine list; id is the operator's providercode.
 */
public class FieldNineContent extends FieldOneContent {
}
