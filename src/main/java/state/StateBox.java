package state;

/** Holds a camera's state; nothing is read from it yet. */
public final class StateBox {
}
