// Stand-in for the Universal Tween Engine (not served by any registry here): the members this app calls.
package aurelienribon.tweenengine;

import java.util.ArrayList;
import java.util.List;

/** Holds the running tweens and advances them, in the order they were started. */
public class TweenManager {
    private final List<BaseTween<?>> tweens = new ArrayList<>();

    void add(BaseTween<?> tween) {
        tweens.add(tween);
    }

    /** Advances every tween by delta seconds and drops those that have ended. */
    public void update(float delta) {
        for (BaseTween<?> tween : new ArrayList<>(tweens)) {
            if (tween.update(delta)) tweens.remove(tween);
        }
    }
}
