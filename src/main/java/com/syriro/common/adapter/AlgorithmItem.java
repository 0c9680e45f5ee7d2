/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.syriro.common.adapter;

class AlgorithmItem {
}
