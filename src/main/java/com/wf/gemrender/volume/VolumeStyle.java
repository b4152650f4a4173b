/*
 * Look of a volume; EffectFamily picks it per Part.
 */
package com.wf.gemrender.volume;

public enum VolumeStyle {
    FIRE, SMOKE, STEAM
}
