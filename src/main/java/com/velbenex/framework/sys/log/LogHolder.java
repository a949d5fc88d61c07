/*
 * Carries the buffer reference from the appenders to doLogAsync: it holds the same Vector, not a
 * copy.
 */
package com.velbenex.framework.sys.log;

import java.util.Vector;

class LogHolder {
    Vector<?> buffer;

    public Vector<?> getBuffer() {
        return buffer;
    }

    public void setBuffer(Vector<?> buffer) {
        this.buffer = buffer;
    }
}
