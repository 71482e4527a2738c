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
    }

    @Override
    protected void after() {
        device.close();
    }
}
