/*
 * Adds a notification carrying an int index to the texture callback contract.
 */
package com.velsavex.corevideo.surface;

public interface IndexedTextureListener extends TextureListener {
    void onIndexChanged(int index);
}
