// Stand-in for the sign-in library's client base class: holds the service over the remote binder.
package com.google.android.gms.common.internal;

public abstract class a_2 {
    public final Object service;

    public a_2(Object service) {
        this.service = service;
    }

    public Object q() {
        return service;
    }
}
