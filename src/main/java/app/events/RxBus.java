package app.events;

import android.util.SparseArray;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Process-wide bus keyed by int codes. Entries for a code are created on the first subscribe or
 * post and are never removed. The members are static so Kotlin calls them as RxBus.post(...);
 * Java may also call them through instance or INSTANCE.
 */
public final class RxBus {
    public static final RxBus instance = new RxBus();
    public static final RxBus INSTANCE = instance;
    private static final SparseArray<PublishSubject<Object>> subjects = new SparseArray<>();
    /**
     * Grouped per owner object by equals/hashCode. A group lives until dispose is called with an
     * equal owner.
     */
    private static final HashMap<Object, CompositeDisposable> disposables = new HashMap<>();

    private RxBus() {
    }

    private static PublishSubject<Object> getSubject(int code) {
        PublishSubject<Object> obj = subjects.get(code);
        if (obj == null) {
            obj = PublishSubject.create();
            if (obj == null) {
                Intrinsics.throwNpe();
            }
            subjects.put(code, obj);
        }
        return obj;
    }

    private static CompositeDisposable getDisposables(Object obj) {
        CompositeDisposable compositeDisposable = disposables.get(obj);
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            disposables.put(obj, compositeDisposable);
        }
        return compositeDisposable;
    }

    public static void subscribe(int i, Object obj, Function1<Object, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(obj, "lifecycle");
        Intrinsics.checkParameterIsNotNull(function1, "action");
        getDisposables(obj).add(getSubject(i).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionConsumer(function1)));
    }

    // Fills in a fresh Object as the message when bit 2 of the mask is set.
    public static /* synthetic */ void post$default(RxBus rxBus, int i, Object obj, int i2, Object obj2) {
        if ((i2 & 2) != 0) {
            obj = new Object();
        }
        post(i, obj);
    }

    public static void dispose(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "lifecycle");
        // The entry is removed first, so a later subscribe for the same owner starts a new group
        // instead of reusing the disposed one.
        CompositeDisposable remove = disposables.remove(obj);
        if (remove != null) {
            remove.dispose();
        }
    }

    public static void post(int i) {
        post(i, new Object());
    }

    public static void post(int i, Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "message");
        getSubject(i).onNext(obj);
    }
}
