/*
 * Stand-in for cocos2d-android, which no registry serves: a text node. Nothing is drawn, but the
 * font is loaded from assets as on a device, so a missing font fails the same way.
 */
package org.cocos2d.nodes;

import android.graphics.Typeface;

public class Label extends Node {
    private String string;

    /** font names the file assets/font.ttf. */
    public static Label label(String string, String font, float size) {
        // size is ignored in this stub, unlike the library, whose label draws its text at that
        // size.
        Typeface.createFromAsset(Director.sharedDirector().getContext().getAssets(), font + ".ttf");
        Label label = new Label();
        label.string = string;
        return label;
    }

    public void setString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
