// Stand-in for the Universal Tween Engine (not served by any registry here): the members this app calls.
package aurelienribon.tweenengine;

/** A timed animation that a TweenManager advances; calls its callback once it has ended. */
public abstract class BaseTween<T> {
    private TweenCallback callback;
    private boolean finished;

    @SuppressWarnings("unchecked")
    public T setCallback(TweenCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T start(TweenManager manager) {
        manager.add(this);
        return (T) this;
    }

    /** Advances by delta seconds; returns true once the tween has ended. */
    boolean update(float delta) {
        if (finished) return true;
        finished = step(delta);
        if (finished && callback != null) callback.onEvent(TweenCallback.COMPLETE, this);
        return finished;
    }

    /** Applies the values for the elapsed time; returns true when the end has been reached. */
    protected abstract boolean step(float delta);
}
