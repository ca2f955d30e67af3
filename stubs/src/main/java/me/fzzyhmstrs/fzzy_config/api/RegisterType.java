// Stand-in for Fzzy Config's RegisterType (which sides a config is registered on).
package me.fzzyhmstrs.fzzy_config.api;

public enum RegisterType {
    BOTH, SERVER, CLIENT
}
