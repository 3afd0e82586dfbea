// Device stand-in: android.media.effect without a GPU. Robolectric has no GL, so an effect that an
// editor applies to a texture leaves the output texture as it is; the editors' part (which effect,
// when it is kept or dropped) runs as on a device.
package device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The effects that android.media.effect.EffectFactory makes apply here without a GL frame. */
@Implements(className = "android.media.effect.SingleFilterEffect", isInAndroidSdk = false)
public class EffectStandIn {
    /**
     * All four arguments are ignored here, while a device's effect draws its filtered input into
     * outputTexId at width by height.
     */
    @Implementation
    protected void apply(int inputTexId, int width, int height, int outputTexId) {
    }
}
