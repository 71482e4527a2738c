package tasks;

import android.util.Xml;

import com.melviza.router.activity.DebugActivity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import bridge.SsdpBoxInfo;

/**
 * SSDP search (blocking): one M-SEARCH to the address that DebugActivity.getSsdpAddress() sets,
 * port 1900; the replies that come within the search window, one per device description; and,
 * for each, the description read over HTTP from its LOCATION when that is on the replying host.
 */
public final class Ssdp {
    /** What routers announce themselves as: the search target when the caller names none. */
    static final String ROUTERS = "urn:schemas-upnp-org:device:InternetGatewayDevice:1";
    private static final int PORT = 1900;
    /** Devices answer within MX seconds; the window waits one more. */
    private static final int MX = 2;
    private static final int WINDOW_MS = (MX + 1) * 1000;
    private static final int HTTP_TIMEOUT_MS = 3000;
    private static final int MAX_DESCRIPTION = 64 * 1024;

    private Ssdp() {
    }

    /** Searches for the target (an ST value) and returns what answered, each once. */
    public static List<SsdpBoxInfo> search(String searchTarget) throws IOException {
        String address = DebugActivity.getSsdpAddress();
        Map<String, SsdpBoxInfo> found = new LinkedHashMap<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] request = ("M-SEARCH * HTTP/1.1\r\n"
                    + "HOST: " + address + ":" + PORT + "\r\n"
                    + "MAN: \"ssdp:discover\"\r\n"
                    + "MX: " + MX + "\r\n"
                    + "ST: " + searchTarget + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(address), PORT));
            long end = System.currentTimeMillis() + WINDOW_MS;
            byte[] buffer = new byte[2048];
            for (long left = WINDOW_MS; left > 0; left = end - System.currentTimeMillis()) {
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                SsdpBoxInfo box = parseReply(packet);
                if (box != null) {
                    found.putIfAbsent(box.location != null ? box.location : box.ip, box);
                }
            }
        }
        List<SsdpBoxInfo> boxes = new ArrayList<>(found.values());
        for (SsdpBoxInfo box : boxes) {
            describe(box);
        }
        return boxes;
    }

    /** A reply's headers, or null for anything but a "200 OK" reply. */
    private static SsdpBoxInfo parseReply(DatagramPacket packet) {
        String text = new String(packet.getData(), packet.getOffset(), packet.getLength(),
                StandardCharsets.UTF_8);
        String[] lines = text.split("\r?\n");
        if (!lines[0].startsWith("HTTP/1.1 200")) return null;
        SsdpBoxInfo box = new SsdpBoxInfo();
        box.ip = packet.getAddress().getHostAddress();
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon <= 0) continue;
            String value = line.substring(colon + 1).trim();
            switch (line.substring(0, colon).trim().toUpperCase(Locale.ROOT)) {
                case "LOCATION": box.location = value; break;
                case "SERVER": box.server = value; break;
                case "ST": box.st = value; break;
                case "USN": box.usn = value; break;
                default: break;
            }
        }
        return box;
    }

    /**
     * Fills the box from its device description. Only an http LOCATION on the host that replied
     * is read; a box whose description can't be read keeps its headers alone.
     */
    private static void describe(SsdpBoxInfo box) {
        if (box.location == null) return;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(box.location);
            if (!"http".equals(url.getProtocol()) || !box.ip.equals(url.getHost())) return;
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            try (InputStream in = connection.getInputStream()) {
                byte[] xml = in.readNBytes(MAX_DESCRIPTION);
                parseDescription(new String(xml, StandardCharsets.UTF_8), box);
            }
        } catch (IOException | XmlPullParserException e) {
            // The box stays with what its reply said.
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The root device's names: the first of each element, as embedded devices come after. */
    private static void parseDescription(String xml, SsdpBoxInfo box)
            throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            switch (parser.getName()) {
                case "friendlyName": if (box.name == null) box.name = parser.nextText().trim(); break;
                case "manufacturer": if (box.vendor == null) box.vendor = parser.nextText().trim(); break;
                case "modelName": if (box.model == null) box.model = parser.nextText().trim(); break;
                case "modelNumber":
                    if (box.modelNumber == null) box.modelNumber = parser.nextText().trim();
                    break;
                case "serialNumber": if (box.sn == null) box.sn = parser.nextText().trim(); break;
                default: break;
            }
        }
    }
}
