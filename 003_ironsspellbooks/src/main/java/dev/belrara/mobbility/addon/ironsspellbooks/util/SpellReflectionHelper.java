package dev.belrara.mobbility.addon.ironsspellbooks.util;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

/**
 * Helper class for caching reflection method lookups on AbstractSpell.
 * This improves performance by avoiding repeated method lookups.
 */
public class SpellReflectionHelper {
    
    /**
     * Per class, keyed by method name and parameter count; unsynchronized, so single-threaded use
     * is assumed.
     */
    private static final Map<Class<?>, Map<String, Method>> METHOD_CACHE = new HashMap<>();
    
    /**
     * Get a cached method, or find and cache it if not present.
     * 
     * @param spellClass The spell class
     * @param methodName The method name
     * @param paramTypes The parameter types
     * @return The method, or null if not found
     */
    private static Method getCachedMethod(Class<?> spellClass, String methodName, Class<?>... paramTypes) {
        Map<String, Method> classCache = METHOD_CACHE.computeIfAbsent(spellClass, k -> new HashMap<>());
        
        // The key ignores parameter types, so two overloads with the same name and arity share one
        // entry and the first one looked up wins.
        String cacheKey = methodName + ":" + paramTypes.length;
        if (classCache.containsKey(cacheKey)) {
            return classCache.get(cacheKey);
        }
        
        try {
            // getDeclaredMethod only sees methods declared on the exact class, so a method
            // inherited from a superclass is reported as not found.
            Method method = spellClass.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            classCache.put(cacheKey, method);
            return method;
        } catch (NoSuchMethodException e) {
            // A null entry records a miss; containsKey above returns it without repeating the
            // lookup.
            classCache.put(cacheKey, null); // Cache null result to avoid repeated lookups
            return null;
        }
    }
    
    /**
     * Try to invoke a method on a spell with caching.
     * 
     * @param spell The spell instance
     * @param methodName The method name
     * @param spellLevel The spell level
     * @param caster The caster (can be null)
     * @return The result, or null if invocation failed
     */
    public static Object tryInvokeMethod(AbstractSpell spell, String methodName, int spellLevel, LivingEntity caster) {
        // Try with (int, LivingEntity) first
        Method method = getCachedMethod(spell.getClass(), methodName, int.class, LivingEntity.class);
        if (method != null) {
            try {
                // Any invocation failure, including an exception thrown by the spell, yields null
                // and does not fall back to the int-only signature.
                return method.invoke(spell, spellLevel, caster);
            } catch (Exception e) {
                return null;
            }
        }
        
        // Try with just (int)
        method = getCachedMethod(spell.getClass(), methodName, int.class);
        if (method != null) {
            try {
                return method.invoke(spell, spellLevel);
            } catch (Exception e) {
                return null;
            }
        }
        
        return null;
    }
    
    /**
     * Try to invoke a no-parameter method on a spell with caching.
     * 
     * @param spell The spell instance
     * @param methodName The method name
     * @return The result, or null if invocation failed
     */
    public static Object tryInvokeMethod(AbstractSpell spell, String methodName) {
        Method method = getCachedMethod(spell.getClass(), methodName);
        if (method != null) {
            try {
                return method.invoke(spell);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Clear the method cache.
     */
    public static void clearCache() {
        METHOD_CACHE.clear();
    }
}
