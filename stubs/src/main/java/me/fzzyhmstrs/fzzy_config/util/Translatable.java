// Stand-in for Fzzy Config's Translatable (translation keys plus the @Name/@Desc field annotations).
package me.fzzyhmstrs.fzzy_config.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface Translatable {
    String translationKey();

    String descriptionKey();

    /**
     * Always false in this stub; Fzzy Config checks whether descriptionKey() has a translation.
     */
    default boolean hasDescription() {
        return false;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE, ElementType.FIELD})
    @interface Name {
        String value();

        String lang() default "en_us";
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE, ElementType.FIELD})
    @interface Desc {
        String value();

        String lang() default "en_us";
    }
}
