/*
 * Stand-in for cocos2d-android, which no registry serves: the transition that the game builds.
 */
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;

public class FadeTransition extends TransitionScene {
    public FadeTransition(float duration, Scene scene) {
        super(duration, scene);
    }
}
