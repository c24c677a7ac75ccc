/*
 * Reads connectivity and local address data. whichConnected asks ConnectivityManager for the
 * active network. getLocalMacAddressFromIp first finds an IPv4 address with getLocalIpAddressV4,
 * then looks up the interface that owns it and formats its hardware address. Every failure path
 * ends in -1 or an empty string, never an exception.
 */
package com.tortano.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * 网络工具
 */
public final class NetworkUtils {

    /**
     * 当前连接的网络类型：-1 未连接，0 移动网络，1 WiFi，其余为 ConnectivityManager 的其他类型
     */
    @SuppressWarnings("deprecation")
    public static int whichConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为空串
     */
    public static String getLocalIpAddressV4() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first match wins, so a device with several networks may return any one of them.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }

    /**
     * 本机 IPv4 地址所在网卡的 MAC 地址（aa:bb:cc:dd:ee:ff），取不到时为空串
     */
    public static String getLocalMacAddressFromIp() {
        try {
            String ip = getLocalIpAddressV4();
            // An empty IP skips the lookup; the interface can still be null, and
            // getHardwareAddress can return null for interfaces without one.
            NetworkInterface ni = ip.isEmpty() ? null : NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // A colon goes before every byte except the first. %02x prints a byte as two
                // unsigned hex digits, so the bytes 0x02 and 0xAB give 02:ab.
                builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (SocketException | UnknownHostException e) {
            return "";
        }
    }
}
