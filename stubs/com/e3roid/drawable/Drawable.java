// Stand-in for the E3roid engine's Drawable: anything a Layer holds (sprites, TMX layers).
package com.e3roid.drawable;

public interface Drawable {
}
