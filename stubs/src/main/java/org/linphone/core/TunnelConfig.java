// Stand-in for the Linphone SDK's org.linphone.core.TunnelConfig (used by both the legacy 3.x and
// the 4.x/5.x API), which no registry serves. Created by Factory/LinphoneCoreFactory; it only keeps
// what is set on it (no tunnel is ever opened).
package org.linphone.core;

public final class TunnelConfig {
    private String host;
    private int port;
    private int remoteUdpMirrorPort;
    private int delay;

    TunnelConfig() {
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRemoteUdpMirrorPort(int port) {
        this.remoteUdpMirrorPort = port;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "TunnelConfig[" + host + ":" + port + ", mirror=" + remoteUdpMirrorPort + ", delay=" + delay + "]";
    }
}
