/*
 * Names a transition but adds no snippet, so getHint returns null.
 */
package com.velsavex.corevideo.transition;

public class RandomTransition extends Transition {

    public RandomTransition() {
        super();
        name = "RandomTransition";
    }

}
