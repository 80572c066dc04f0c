/*
 * Callbacks for an animation's start, per-frame progress fraction, and finish.
 */
package animation;

public interface AnimationListener {

    void onStart();

    void onProgress(float fraction);

    void onFinish();
}
