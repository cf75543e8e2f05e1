// Stand-in for the Linphone SDK's org.linphone.core.Tunnel (4.x/5.x API), which no registry
// serves. Core.getTunnel() returns the core's one Tunnel; it keeps its server list and mode (the
// legacy LinphoneCore.tunnel* methods use the same object) but never opens a connection.
package org.linphone.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Tunnel {

    public enum Mode {
        Disable,
        Enable,
        Auto
    }

    private final List<TunnelConfig> servers = new CopyOnWriteArrayList<>();
    private volatile Mode mode = Mode.Disable;

    Tunnel() {
    }

    public void addServer(TunnelConfig config) {
        if (config != null) {
            servers.add(config);
        }
    }

    public void cleanServers() {
        servers.clear();
    }

    public void setMode(Mode mode) {
        if (mode != null) {
            this.mode = mode;
        }
    }

    Mode mode() {
        return mode;
    }

    @Override
    public String toString() {
        return "Tunnel[mode=" + mode + ", servers=" + servers + "]";
    }
}
