/*
 * Stand-in for cocos2d-android, which no registry serves: an image node, sized by its texture.
 */
package org.cocos2d.nodes;

import org.cocos2d.opengl.Texture2D;

public class Sprite extends Node {
    private Texture2D texture;

    /** path is under assets/. */
    public static Sprite sprite(String path) {
        Sprite sprite = new Sprite();
        sprite.texture = TextureManager.sharedTextureManager().addImage(path);
        return sprite;
    }

    public void setTexture(Texture2D texture) {
        this.texture = texture;
    }

    public Texture2D getTexture() {
        return texture;
    }

    @Override
    public float getWidth() {
        return texture.getWidth();
    }

    @Override
    public float getHeight() {
        return texture.getHeight();
    }
}
