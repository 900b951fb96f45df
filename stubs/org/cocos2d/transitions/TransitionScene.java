/*
 * Stand-in for cocos2d-android, which no registry serves: a scene that leads into another. Nothing
 * is animated here; the Director shows the scene it leads into at once.
 */
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;

public class TransitionScene extends Scene {
    private final Scene inScene;

    /**
     * Duration is ignored here; cocos2d-android animates over it.
     */
    public TransitionScene(float duration, Scene scene) {
        inScene = scene;
    }

    public Scene getInScene() {
        return inScene;
    }
}
