/*
 * Being Iterable, JsonEncoder writes it as a JSON array of events.
 */
package model;

import java.util.ArrayList;

public final class RequestBody extends ArrayList<Event> {
}
