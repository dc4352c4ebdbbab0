package ir.zalnetia.citizenqazvin.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class BaseUtils {

    /**
     * The first IPv4 address of this device that is not a loopback one, or "127.0.0.1" (what the
     * other requests send) when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, so with
            // several IPv4 addresses the first one found wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces or addresses falls through to the loopback
            // default rather than reaching the caller.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
