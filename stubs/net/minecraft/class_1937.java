// Stand-in for Minecraft's World: only its game time.
package net.minecraft;

public abstract class class_1937 implements class_1936 {
    public long time;

    public long method_8510() {
        return time;
    }
}
