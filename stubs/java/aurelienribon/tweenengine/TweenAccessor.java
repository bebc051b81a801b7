// Stand-in for the Universal Tween Engine (not served by any registry here): the members this app calls.
package aurelienribon.tweenengine;

/** Reads and writes the animated values of one kind of target. */
public interface TweenAccessor<T> {
    /** Fills returnValues with the current values of tweenType and returns how many there are. */
    int getValues(T target, int tweenType, float[] returnValues);

    void setValues(T target, int tweenType, float[] newValues);
}
