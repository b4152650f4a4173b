/*
 * Tells DirectRenderer whether to flush the shared buffers right after writing.
 */
package com.wf.gemrender.direct;

/** GUI and HAND draws are flushed at once; LEVEL ones join the host's batch. */
public enum DirectPass {
    GUI, HAND, LEVEL
}
