package com.bw.plugin;

/**
 * Receives every ';'-separated message that Unity sends to the plug-in.
 */
public interface IPluginListener {
    void onMsg(String msg);
}
