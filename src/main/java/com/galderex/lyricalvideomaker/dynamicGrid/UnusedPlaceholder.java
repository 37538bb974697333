/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galderex.lyricalvideomaker.dynamicGrid;

class UnusedPlaceholder {

}
