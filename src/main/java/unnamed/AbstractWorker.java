/*
 * Base for background work: a Callable whose params are filled in before it is run.
 */
package unnamed;

import java.util.concurrent.Callable;

abstract class AbstractWorker<Params, Result>
        implements Callable<Result>
{
        Params[] params;
        }
