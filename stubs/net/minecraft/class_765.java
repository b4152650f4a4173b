// Stand-in for Minecraft's LightmapTextureManager: the full bright packed light.
package net.minecraft;

public class class_765 {
    public static final int field_32767 = 15728880;
}
