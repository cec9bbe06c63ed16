/*
 * A shared lock and a static holder, which is null until set.
 */
package phenotype;

import support.ContextHolder;

public final class PhenotypeState {
    public static final Object lock = new Object();
    public static ContextHolder holder;
}
