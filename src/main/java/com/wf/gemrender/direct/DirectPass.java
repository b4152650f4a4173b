package com.wf.gemrender.direct;

/** Where a direct draw lands: GUI and HAND are drawn at once, LEVEL joins the host's batch. */
public enum DirectPass {
    GUI, HAND, LEVEL
}
