/*
 * Outline of a volume, chosen per Part by EffectFamily.
 */
package com.wf.gemrender.volume;

public enum VolumeShape {
    SPHERE, MUSHROOM, COLUMN
}
