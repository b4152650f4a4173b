/*
 * Collects the host client calls the other files use, each reached through
 * class_310.method_1551(). DirectRenderer takes its shared buffer source from buffers().
 */
package com.wf.gemrender.render;

import net.minecraft.*;

public final class Vanilla {
    public static float partialTick() {
        return class_310.method_1551().method_1488();
    }

    public static class_276 mainTarget() {
        return class_310.method_1551().method_1522();
    }

    public static void bindWrite(class_276 target) {
        target.method_1235(false);
    }

    public static class_4597.class_4598 buffers() {
        return class_310.method_1551().method_22940().method_23000();
    }
}
