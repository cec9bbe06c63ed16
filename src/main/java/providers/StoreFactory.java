/*
 * Builds a new EventStore on every get, all over the same helper and EventStore.defaults, so
 * sharing one store needs caching outside this factory.
 */
package providers;

import app.support.CryptoSourceFactory;

import components.StorageFactory;

import inject.ValueFactory;

import store.EventStore;

public final class StoreFactory implements ValueFactory {
    public final StorageFactory helper;

    public StoreFactory(StorageFactory helper) {
        this.helper = helper;
    }

    @Override
    public Object get() {
        return new EventStore(helper, new CryptoSourceFactory(11), EventStore.defaults);
    }
}
