// Stand-in for Minecraft's BuiltinModelItemRenderer: the base that draws nothing.
package net.minecraft;

public class class_756 {
    public class_756(class_824 blockEntities, class_5599 models) {
    }

    public void method_3166(class_1799 stack, class_811 context, class_4587 pose, class_4597 buffers, int light,
                            int overlay) {
    }
}
