/*
 * Stand-in for cocos2d-android, which no registry serves: a point, y growing upwards.
 */
package org.cocos2d.types;

public class CCPoint {
    public float x, y;

    public static CCPoint zero() {
        return new CCPoint();
    }
}
