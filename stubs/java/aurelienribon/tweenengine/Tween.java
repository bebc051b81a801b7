// Stand-in for the Universal Tween Engine (not served by any registry here): the members this app calls.
package aurelienribon.tweenengine;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves the values of a target from where they are when the tween begins to the given ones over
 * its duration, easing in and out (quadratic).
 */
public class Tween extends BaseTween<Tween> {
    private static final int MAX_VALUES = 8;
    private static final Map<Class<?>, TweenAccessor<?>> ACCESSORS = new HashMap<>();

    private final Object target;
    private final int type;
    private final float duration;
    private final TweenAccessor<Object> accessor;
    private float[] startValues;
    private float[] targetValues = new float[0];
    private float elapsed;

    public static void registerAccessor(Class<?> someClass, TweenAccessor<?> defaultAccessor) {
        ACCESSORS.put(someClass, defaultAccessor);
    }

    /** A tween of no duration: the values are set at once. */
    public static Tween set(Object target, int tweenType) {
        return new Tween(target, tweenType, 0);
    }

    /** A tween to the values given with target(), over duration seconds. */
    public static Tween to(Object target, int tweenType, float duration) {
        return new Tween(target, tweenType, duration);
    }

    @SuppressWarnings("unchecked")
    private Tween(Object target, int type, float duration) {
        this.target = target;
        this.type = type;
        this.duration = duration;
        TweenAccessor<?> found = null;
        for (Class<?> c = target.getClass(); c != null && found == null; c = c.getSuperclass()) {
            found = ACCESSORS.get(c);
        }
        if (found == null) throw new IllegalArgumentException("No TweenAccessor registered for " + target.getClass());
        accessor = (TweenAccessor<Object>) found;
    }

    public Tween target(float... values) {
        targetValues = values.clone();
        return this;
    }

    @Override
    protected boolean step(float delta) {
        if (startValues == null) {
            startValues = new float[MAX_VALUES];
            accessor.getValues(target, type, startValues);
        } else {
            elapsed += delta;
        }
        float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
        float eased = t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
        float[] values = new float[targetValues.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = startValues[i] + (targetValues[i] - startValues[i]) * eased;
        }
        accessor.setValues(target, type, values);
        return t >= 1;
    }
}
