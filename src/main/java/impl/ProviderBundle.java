/*
 * Five untyped references, each null until assigned.
 */
package impl;

public final class ProviderBundle {
    public Object executor;
    public Object backends;
    public Object scheduler;
    public Object store;
    public Object guard;
}
