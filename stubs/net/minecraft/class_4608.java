// Stand-in for Minecraft's OverlayTexture: the packed value for no overlay.
package net.minecraft;

public class class_4608 {
    public static final int field_21444 = 655360;
}
