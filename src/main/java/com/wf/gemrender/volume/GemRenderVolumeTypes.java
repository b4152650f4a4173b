/*
 * Declares the Flywheel instance type for volumes; its factory wraps each handle in a
 * VolumeInstance tagged with this type.
 */
package com.wf.gemrender.volume;

import dev.engine_room.flywheel.api.instance.InstanceType;

public final class GemRenderVolumeTypes {
    public static final InstanceType<VolumeInstance> VOLUME =
            handle -> new VolumeInstance(GemRenderVolumeTypes.VOLUME, handle);
}
