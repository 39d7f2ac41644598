package com.peldavik.securityschool;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Test side: a screen for a presenter that records the names of the calls it gets. */
public final class ViewRecorder<V> {
    public final V view;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public ViewRecorder(Class<V> type) {
        view = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
    }

    public boolean called(String name) {
        return calls.contains(name);
    }
}
