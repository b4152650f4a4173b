package com.wf.gemrender.volume;

/** The outline a volume is drawn in. */
public enum VolumeShape {
    SPHERE, MUSHROOM, COLUMN
}
