// Stand-in for an unidentified background-task library (com.a.a), written from its callers:
// a task with a target and a parameter. c runs off the main thread, a gets its result on the
// main thread.
package com.a.a;

public abstract class g {

    Object target;
    Object param;

    public g b(Object target) {
        this.target = target;
        return this;
    }

    public g a(Object param) {
        this.param = param;
        return this;
    }

    public abstract Object c(Object param);

    public abstract void a(Object target, Object result);
}
