package pool;

/**
 * Records whether a pooled object is currently back in its pool; Pools clears the mark when it
 * hands the object out and sets it when the object is released.
 */
public final class StateVerifier {
    private volatile boolean isRecycled;

    public void setRecycled(boolean isRecycled) {
        this.isRecycled = isRecycled;
    }
}
