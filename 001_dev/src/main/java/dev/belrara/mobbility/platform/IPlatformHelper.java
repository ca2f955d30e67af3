package dev.belrara.mobbility.platform;

/**
 * Interface for platform-specific functionality.
 */
public interface IPlatformHelper {
    
    /**
     * @return The name of the current platform
     */
    String getPlatformName();
    
    /**
     * @param modId The mod ID to check
     * @return true if the specified mod is loaded, false otherwise
     */
    boolean isModLoaded(String modId);
    
    /**
     * @return true if the environment is a client, false if server
     */
    boolean isPhysicalClient();
}
