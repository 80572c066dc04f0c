/*
 * Single-method contract: callers pass a duration to start the animation.
 */
package animation;

/**
 * An animation that runs for a given duration once started.
 */
public interface Animatable {

    void animate(long duration);
}
