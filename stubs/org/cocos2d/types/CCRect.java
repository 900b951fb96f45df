/*
 * Stand-in for cocos2d-android, which no registry serves: a rectangle from its lower left origin.
 */
package org.cocos2d.types;

public class CCRect {
    public CCPoint origin = new CCPoint();
    public CCSize size = new CCSize();

    public static CCRect make(float x, float y, float width, float height) {
        CCRect rect = new CCRect();
        rect.origin.x = x;
        rect.origin.y = y;
        rect.size = CCSize.make(width, height);
        return rect;
    }

    /** True when the two overlap, edges touching included. */
    public static boolean intersectsRect(CCRect a, CCRect b) {
        return a.origin.x <= b.origin.x + b.size.width && b.origin.x <= a.origin.x + a.size.width
                && a.origin.y <= b.origin.y + b.size.height && b.origin.y <= a.origin.y + a.size.height;
    }
}
