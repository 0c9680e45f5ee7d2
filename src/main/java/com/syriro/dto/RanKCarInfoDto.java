/*
 * An empty class: no fields, no methods, and not Serializable.
 */
package com.syriro.dto;

public class RanKCarInfoDto{
}
