/*
 * Stand-in for cocos2d-android, which no registry serves: a width and a height.
 */
package org.cocos2d.types;

public class CCSize {
    public float width, height;

    public static CCSize make(float width, float height) {
        CCSize size = new CCSize();
        size.width = width;
        size.height = height;
        return size;
    }
}
