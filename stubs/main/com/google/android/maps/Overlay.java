// Stand-in for Google Maps v1's Overlay (a map renderer no registry serves).
package com.google.android.maps;

public abstract class Overlay {
}
