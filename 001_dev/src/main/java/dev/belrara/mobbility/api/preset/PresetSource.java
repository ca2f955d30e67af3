package dev.belrara.mobbility.api.preset;

/**
 * Interface for presets that track their source addon.
 * Used to clear presets registered by a specific addon.
 */
public interface PresetSource {
    /**
     * Gets the source addon ID that registered this preset.
     * 
     * @return Addon ID (e.g., "mobbilize:apotheosis")
     */
    String getSourceAddonId();
}
