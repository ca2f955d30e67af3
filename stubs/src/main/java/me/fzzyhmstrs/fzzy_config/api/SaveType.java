// Stand-in for Fzzy Config's SaveType (whether client-side changes overwrite the file or are kept separately).
package me.fzzyhmstrs.fzzy_config.api;

public enum SaveType {
    OVERWRITE, SEPARATE
}
