// Stand-in for an unidentified background-task library (com.a.a), written from its callers:
// the handle of a started task.
package com.a.a;

import java.util.concurrent.Future;

public class f {

    Future<?> future;
    volatile boolean cancelled;
}
