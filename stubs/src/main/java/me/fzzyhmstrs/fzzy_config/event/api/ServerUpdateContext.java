// Stand-in for Fzzy Config's ServerUpdateContext (handed to Config.onUpdateServer).
package me.fzzyhmstrs.fzzy_config.event.api;

public class ServerUpdateContext {
    public ServerUpdateContext() {
    }
}
