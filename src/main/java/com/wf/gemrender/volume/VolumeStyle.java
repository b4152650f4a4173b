package com.wf.gemrender.volume;

/** The medium a volume is drawn as. */
public enum VolumeStyle {
    FIRE, SMOKE, STEAM
}
