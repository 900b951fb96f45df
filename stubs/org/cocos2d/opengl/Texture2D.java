/*
 * Stand-in for cocos2d-android, which no registry serves: an image's size; nothing is uploaded.
 */
package org.cocos2d.opengl;

public class Texture2D {
    private final float width, height;

    public Texture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
