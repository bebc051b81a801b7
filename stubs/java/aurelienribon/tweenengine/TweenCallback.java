// Stand-in for the Universal Tween Engine (not served by any registry here): the members this app calls.
package aurelienribon.tweenengine;

/** Told when a tween reaches its end. */
public interface TweenCallback {
    int COMPLETE = 0x08;

    void onEvent(int type, BaseTween<?> source);
}
