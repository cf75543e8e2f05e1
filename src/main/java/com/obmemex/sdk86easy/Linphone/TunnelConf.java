package com.obmemex.sdk86easy.Linphone;

/**
 * One tunnel server: host, port, the UDP mirror port and the delay InitLinphone gives the
 * engine's TunnelConfig.
 */
public class TunnelConf {
    private final String hostAddress;
    private final int port;
    private final int mirrorPort;
    private int delay = 1000;

    public TunnelConf(String hostAddress, int port, int mirrorPort) {
        this.hostAddress = hostAddress;
        this.port = port;
        this.mirrorPort = mirrorPort;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public int getPort() {
        return port;
    }

    public int getMirrorPort() {
        return mirrorPort;
    }

    public int getDelay() {
        return delay;
    }
}
