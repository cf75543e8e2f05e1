/*
 * Pairs a tunnel mode, fixed at construction, with a list of tunnel servers that callers fill in
 * afterwards; the list starts as null.
 */
package com.obmemex.sdk86easy.Linphone;

import java.util.List;

/**
 * The tunnel mode and servers that InitLinphone.initLinphoneCore(proxy, tunnelInfo) applies.
 */
public class TunnelInfo {
    public enum TunnelMode {
        disable, enable, auto
    }

    public List<TunnelConf> tunnelConfs;
    private final TunnelMode tunnelSetMode;

    public TunnelInfo(TunnelMode tunnelSetMode) {
        this.tunnelSetMode = tunnelSetMode;
    }

    public TunnelMode getTunnelSetMode() {
        return tunnelSetMode;
    }
}
