package com.raltatia.model;

import java.io.Serializable;

/**
 * Base of the report rows that are passed between screens whole.
 */
public class BaseSerializable implements Serializable {
}
