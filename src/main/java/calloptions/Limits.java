/*
 * Three ints and a boolean, fixed at construction; CallOptions writes them in declaration order.
 */
package calloptions;

/** Limits sent with a call. */
public final class Limits {
    public final int a, b, c;
    public final boolean d;

    public Limits(int a, int b, int c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
