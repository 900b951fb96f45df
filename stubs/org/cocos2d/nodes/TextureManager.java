/*
 * Stand-in for cocos2d-android, which no registry serves: one Texture2D for each image in assets/,
 * holding only its size.
 */
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.Texture2D;

public class TextureManager {
    private static final TextureManager shared = new TextureManager();
    private final HashMap<String, Texture2D> textures = new HashMap<String, Texture2D>();

    public static TextureManager sharedTextureManager() {
        return shared;
    }

    public Texture2D addImage(String path) {
        Texture2D texture = textures.get(path);
        if (texture == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixels are loaded, unlike cocos2d-android, which
            // decodes the whole bitmap into a texture.
            options.inJustDecodeBounds = true;
            try (InputStream in = Director.sharedDirector().getContext().getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                throw new RuntimeException("image not found: " + path, e);
            }
            texture = new Texture2D(options.outWidth, options.outHeight);
            textures.put(path, texture);
        }
        return texture;
    }
}
