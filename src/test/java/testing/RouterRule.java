package testing;

import org.junit.rules.ExternalResource;

import routerdevice.RouterDevice;
import routerdevice.RouterState;

/** The router stand-in's HTTP API on 127.0.0.1 port 80, as the phone finds its router. */
public class RouterRule extends ExternalResource {
    public final RouterState state = new RouterState();
    public RouterDevice device;

    @Override
    protected void before() throws Throwable {
        device = RouterDevice.start(state, 80);
        // The app keeps its router login in a static; an earlier test's router is gone.
        java.lang.reflect.Field loginCache = com.melviza.router.utils.BoxFirmwareUtils.class.getDeclaredField("loginCache");
        loginCache.setAccessible(true);
        loginCache.set(null, null);
    }

    @Override
    protected void after() {
        device.close();
    }
}
