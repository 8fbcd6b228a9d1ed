/*
 * Two ways to find this device's own IP address as a string: ask the OS which local address it
 * binds when connecting out to a public web host, or scan the network interfaces directly.
 */
package com.ixbelio.android.ntvsportablet.tools;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;

public class ClientIp {

public static String getClientIp(){
	Socket socket;
	String ip="";
	try {
		// Opens a real TCP connection, so the call blocks while connecting, and any failure leaves
		// the result as the empty string.
		socket = new Socket("www.google.com", 80);
		Log.i("", socket.getLocalAddress().toString());
		ip=socket.getLocalAddress().toString();
		socket.close();
	} catch (Exception e) {
		Log.i("", e.getMessage());
	}
	return ip;
}


public static String getLocalIpAddress() {
    try {
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
        while (en.hasMoreElements()) {
            NetworkInterface intf = en.nextElement();
            Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
            while (enumIpAddr.hasMoreElements()) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                // Returns the first non-loopback address in interface order, which may be IPv6, or
                // null if there is none or the scan fails.
                if (!inetAddress.isLoopbackAddress()) {
                    return inetAddress.getHostAddress().toString();
                }
            }
        }
    } catch (SocketException ex) {
        Log.e("asd", ex.toString());
    }
    return null;
}
}
