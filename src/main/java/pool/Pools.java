package pool;

import android.util.Log;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods for creating commonly used {@link Pool} implementations as well as
 * a specific implementation that combines a {@link Pool} with a {@link Factory} and a
 * {@link Resetter}.
 *
 * @see #createPool(int, Factory)
 * @see #createBoundedPool(int, Factory)
 * @see #build(Pool, Factory)
 * @see #build(Pool, Factory, Resetter)
 */
public final class Pools {
    /**
     * Messages under this tag are built only when Log.isLoggable reports verbose logging is on for
     * it, so the string concatenation in acquire() is skipped otherwise.
     */
    private static final String TAG = "FactoryPools";

    /**
     * Creates a pool using a {@link SimplePool} with the given maximum size, the given
     * {@link Factory} to create new instances, and a {@link Resetter} that does nothing
     * when recycled.
     *
     * @param maxPoolSize The maximum number of instances the pool should hold.
     * @param factory The factory to use to generate new instances of the object type.
     */
    public static <T extends Poolable> Pool<T> createPool(int maxPoolSize, Factory<T> factory) {
        return build(new SimplePool<T>(maxPoolSize), factory);
    }

    /**
     * Creates a pool using a {@link SynchronizedPool} with the given maximum size, the given
     * {@link Factory} to create new instances, and a {@link Resetter} that does nothing
     * when recycled.
     *
     * @param maxPoolSize The maximum number of instances the pool should hold.
     * @param factory The factory to use to generate new instances of the object type.
     */
    public static <T extends Poolable> Pool<T> createBoundedPool(int maxPoolSize, Factory<T> factory) {
        return build(new SynchronizedPool<T>(maxPoolSize), factory);
    }

    /**
     * Creates a new pool of Lists that clears each List when it is released.
     *
     * @param <T> The type of object to store in the list.
     */
    public static <T> Pool<List<T>> createListPool(int maxPoolSize) {
        final Factory<List<T>> factory =
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                };

        final Resetter<List<T>> resetter =
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Clearing on release means a reused list carries no elements from its
                        // earlier use.
                        object.clear();
                    }
                };

        final Pool<List<T>> pool =
                new SynchronizedPool<List<T>>(maxPoolSize);

        return build(pool, factory, resetter);
    }

    /**
     * Creates a new pool of default size to ArrayList objects.
     *
     * <p>The maximum pool size is 20.
     *
     * @param <T> The type of object to store in the list.
     */
    public static <T> Pool<List<T>> createDefaultListPool() {
        // Shorthand for createListPool(20).
        return createListPool(20);
    }

    /**
     * This shortcut accepts only Poolable types. The three-argument overload below accepts any
     * type, which lets the list pool pass its own resetter for List<T>.
     */
    private static <T extends Poolable> Pool<T> build(
            Pool<T> pool, Factory<T> factory) {
        return build(pool, factory, Pools.<T>noOpResetter());
    }

    private static <T> Pool<T> build(
            Pool<T> pool, Factory<T> factory,
            Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    /**
     * The unchecked cast never fails at run time because the shared resetter ignores its argument,
     * so one instance serves every element type.
     */
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    private static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Implemented by pooled objects whose state verifier tracks whether they are recycled.
     */
    public interface Poolable {
        StateVerifier getStateVerifier();
    }

    /**
     * Allows factories to generate new instances of a specific type when creating new instances.
     *
     * @param <T> The type of object to produce.
     */
    public interface Factory<T> {
        /**
         * Returns a new instance of the given type.
         */
        T create();
    }

    /**
     * An interface to allow resetting internal state on objects before they are made available
     * again.
     *
     * @param <T> The type of object to reset.
     */
    public interface Resetter<T> {
        /**
         * Reset any state that may change when the object is used.
         *
         * @param object The object to reset.
         */
        void reset(T object);
    }

    private static final class FactoryPool<T> implements Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pool<T> pool;

        FactoryPool(
                Pool<T> pool,
                Factory<T> factory,
                Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Takes an instance from the pool, creating one when the pool is empty.
        @Override
        public T acquire() {
            // A null from the wrapped pool is the signal to build a fresh instance. Whatever the
            // factory returns is handed out with no further check.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Reused and freshly created Poolable instances alike are marked as not recycled
            // before the caller receives them.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false /*isRecycled*/);
            }
            return result;
        }

        // Resets the instance and hands it back to the pool.
        @Override
        public boolean release(T instance) {
            // The recycled flag is set before reset and before the hand-back, so the instance is
            // already marked when it re-enters the wrapped pool.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true /*isRecycled*/);
            }
            resetter.reset(instance);
            // The wrapped pool's answer is passed straight through. An instance it refuses has
            // still been marked recycled and reset.
            return pool.release(instance);
        }
    }
}
