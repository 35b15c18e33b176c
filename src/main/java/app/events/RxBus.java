package app.events;

import android.util.SparseArray;

import e.b.f.c.AndroidSchedulers;
import e.b.g.CompositeDisposable;

import f.Unit;
import f.z.c.Function1;
import f.z.d.Intrinsics;

import java.util.HashMap;

/**
 * Process-wide bus keyed by int codes. Entries for a code are created on the first subscribe or
 * post and are never removed.
 */
public final class RxBus {
    public static final RxBus instance = new RxBus();
    private static final SparseArray<e.b.n.a<Object>> subjects = new SparseArray<>();
    /**
     * Grouped per owner object by equals/hashCode. A group lives until dispose is called with an
     * equal owner.
     */
    private static final HashMap<Object, CompositeDisposable> disposables = new HashMap<>();

    private RxBus() {
    }

    private e.b.n.a<Object> getSubject(int code) {
        e.b.n.a<Object> obj = subjects.get(code);
        if (obj == null) {
            obj = e.b.n.a.d();
            if (obj == null) {
                Intrinsics.throwNpe();
            }
            obj.b(AndroidSchedulers.mainThread());
            subjects.put(code, obj);
        }
        return obj;
    }

    private CompositeDisposable getDisposables(Object obj) {
        CompositeDisposable compositeDisposable = disposables.get(obj);
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            disposables.put(obj, compositeDisposable);
        }
        return compositeDisposable;
    }

    public final void subscribe(int i, Object obj, Function1<Object, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(obj, "lifecycle");
        Intrinsics.checkParameterIsNotNull(function1, "action");
        getDisposables(obj).c(getSubject(i).a(new ActionConsumer(function1)));
    }

    // Fills in a fresh Object as the message when bit 2 of the mask is set.
    public static /* synthetic */ void post$default(RxBus rxBus, int i, Object obj, int i2, Object obj2) {
        if ((i2 & 2) != 0) {
            obj = new Object();
        }
        rxBus.post(i, obj);
    }

    public final void dispose(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "lifecycle");
        // The entry is removed first, so a later subscribe for the same owner starts a new group
        // instead of reusing the disposed one.
        CompositeDisposable remove = disposables.remove(obj);
        if (remove != null) {
            remove.dispose();
        }
    }

    public final void post(int i, Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "message");
        getSubject(i).a(obj);
    }
}
