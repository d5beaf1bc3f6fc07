/*
 * Resolves hostnames for OkHttp through the system resolver and reorders the results so IPv4
 * addresses come before IPv6 ones.
 */
package com.app.ffcs.http;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns {
  @Override
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    if (hostname == null) throw new UnknownHostException("hostname == null");
    try {
      List<InetAddress> result = new ArrayList<>();
      for (InetAddress address : InetAddress.getAllByName(hostname)) {
        // Inserting at index 0 reverses the IPv4 order: system answers [v4a, v6a, v4b] become
        // [v4b, v4a, v6a].
        if (address instanceof Inet4Address) {
          // IPv4 addresses are put first
          result.add(0, address);
        } else {
          result.add(address);
        }
      }
      return result;
    } catch (NullPointerException e) {
      UnknownHostException unknownHostException =
        new UnknownHostException("Broken system behaviour");
      unknownHostException.initCause(e);
      throw unknownHostException;
    }
  }
}
