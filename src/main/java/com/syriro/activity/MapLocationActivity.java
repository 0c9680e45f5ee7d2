/*
 * Declares an empty MapLocationActivity class with no fields or methods.
 */
package com.syriro.activity;

public class MapLocationActivity {}
