// Stand-in for Fzzy Config's @Version annotation (the config's format version, passed to update()).
package me.fzzyhmstrs.fzzy_config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Version {
    int version();
}
