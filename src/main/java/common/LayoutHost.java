package common;

/** The view that an orientation is laid out against. */
public interface LayoutHost {
}
