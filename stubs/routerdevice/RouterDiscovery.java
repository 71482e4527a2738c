/*
 * Stand-in for the router's discovery replies (a device that is not here): an SSDP responder on
 * 127.0.0.1 UDP port 1900 that answers M-SEARCH for the router, and for its plug-in while one runs
 * (RouterState.pluginVersion), with a LOCATION at the UPnP device description that the router's
 * HTTP stand-in serves from its files. Answers are sent only to the loopback sender.
 */
package routerdevice;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class RouterDiscovery implements Closeable {
    private static final int PORT = 1900;
    private static final String DESCRIPTION = "/description.xml";
    private static final String ROOT_DEVICE = "upnp:rootdevice";
    private static final String ROUTER = "urn:schemas-upnp-org:device:InternetGatewayDevice:1";
    private static final String PLUGIN = "urn:schemas-melviza-com:service:RouterPlugin:1";

    private final RouterDevice device;
    private final DatagramSocket socket;

    private RouterDiscovery(RouterDevice device) throws IOException {
        this.device = device;
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", PORT));
    }

    /** Answers M-SEARCH on 127.0.0.1:1900 for the router that the device's HTTP stand-in serves. */
    public static RouterDiscovery start(RouterDevice device) throws IOException {
        RouterDiscovery discovery = new RouterDiscovery(device);
        discovery.publishDescription();
        Thread thread = new Thread(discovery::serve, "router-ssdp");
        thread.setDaemon(true);
        thread.start();
        return discovery;
    }

    @Override
    public void close() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String target = searchTarget(request);
                if (target == null || !packet.getAddress().isLoopbackAddress()) continue;
                publishDescription();
                for (String answered : answeredTargets(target)) {
                    byte[] reply = reply(answered).getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                // Closed, or one bad packet: the loop's condition tells which.
            }
        }
    }

    /** The ST of an M-SEARCH with MAN "ssdp:discover"; null for anything else. */
    private static String searchTarget(String request) {
        String[] lines = request.split("\r?\n");
        if (!lines[0].startsWith("M-SEARCH * HTTP/1.1")) return null;
        String target = null;
        boolean discover = false;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon <= 0) continue;
            String name = line.substring(0, colon).trim().toUpperCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("ST")) target = value;
            if (name.equals("MAN")) discover = value.equals("\"ssdp:discover\"");
        }
        return discover ? target : null;
    }

    private List<String> answeredTargets(String target) {
        List<String> own = new ArrayList<>(List.of(ROOT_DEVICE, udn(), ROUTER));
        if (device.state.pluginVersion != null) own.add(PLUGIN);
        if (target.equals("ssdp:all")) return own;
        return own.contains(target) ? List.of(target) : List.of();
    }

    private String reply(String target) {
        RouterState state = device.state;
        String server = target.equals(PLUGIN)
                ? "Linux UPnP/1.1 RouterPlugin/" + state.pluginVersion
                : "Linux UPnP/1.1 " + state.model + "/" + state.versionName;
        String usn = target.equals(udn()) ? udn() : udn() + "::" + target;
        return "HTTP/1.1 200 OK\r\n"
                + "CACHE-CONTROL: max-age=1800\r\n"
                + "EXT:\r\n"
                + "LOCATION: http://127.0.0.1:" + device.getPort() + DESCRIPTION + "\r\n"
                + "SERVER: " + server + "\r\n"
                + "ST: " + target + "\r\n"
                + "USN: " + usn + "\r\n\r\n";
    }

    private String udn() {
        return "uuid:" + UUID.nameUUIDFromBytes(device.state.sn.getBytes(StandardCharsets.UTF_8));
    }

    /** Puts the router's UPnP device description, from its state now, among the device's files. */
    private void publishDescription() {
        RouterState state = device.state;
        String xml = "<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>1</minor></specVersion>\n"
                + "<device>\n"
                + "<deviceType>" + ROUTER + "</deviceType>\n"
                + "<friendlyName>" + escape(state.model + " " + state.sn) + "</friendlyName>\n"
                + "<manufacturer>" + escape(state.vendor) + "</manufacturer>\n"
                + "<modelName>" + escape(state.model) + "</modelName>\n"
                + "<modelNumber>" + escape(state.versionName) + "</modelNumber>\n"
                + "<serialNumber>" + escape(state.sn) + "</serialNumber>\n"
                + "<UDN>" + udn() + "</UDN>\n"
                + "<presentationURL>http://127.0.0.1:" + device.getPort() + "/</presentationURL>\n"
                + "</device>\n"
                + "</root>\n";
        device.files.put(DESCRIPTION, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
