// Stand-in for Fzzy Config's file handling: maps a config's public Validated*/ConfigSection fields to TOML via night-config.
package me.fzzyhmstrs.fzzy_config.impl;

import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import me.fzzyhmstrs.fzzy_config.annotations.Comment;
import me.fzzyhmstrs.fzzy_config.annotations.Version;
import me.fzzyhmstrs.fzzy_config.config.Config;
import me.fzzyhmstrs.fzzy_config.config.ConfigSection;
import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;

public final class TomlIo {
    private static final String VERSION_KEY = "version";

    private TomlIo() {
    }

    /** config/<namespace>/<path>.toml under the working directory. */
    public static Path path(Config config) {
        return Path.of("config", config.getId().m_135827_(), config.getId().m_135815_() + ".toml");
    }

    /** Reads the file into the config (then calls update) if it exists, and (re)writes the file. */
    public static void load(Config config) {
        Path file = path(config);
        if (Files.isRegularFile(file)) {
            CommentedConfig table;
            try (Reader reader = Files.newBufferedReader(file)) {
                table = new TomlParser().parse(reader);
            } catch (Exception e) {
                warn("could not read " + file + ", keeping defaults and leaving the file as it is: " + e);
                return;
            }
            read(config, table);
            Object version = table.valueMap().get(VERSION_KEY);
            config.update(version instanceof Number n ? n.intValue() : 0);
        }
        save(config);
    }

    public static void save(Config config) {
        Path file = path(config);
        CommentedConfig table = newTable();
        Version version = config.getClass().getAnnotation(Version.class);
        if (version != null) {
            table.set(List.of(VERSION_KEY), version.version());
        }
        write(config, table);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            new TomlWriter().write(table, file, WritingMode.REPLACE);
        } catch (Exception e) {
            warn("could not write " + file + ": " + e);
        }
    }

    public static CommentedConfig newTable() {
        return TomlFormat.newConfig(LinkedHashMap::new);
    }

    /** Puts every config field of the object (with its @Comment) into the table; returns the table. */
    @SuppressWarnings("unchecked")
    public static CommentedConfig write(Object object, CommentedConfig table) {
        for (Field field : configFields(object.getClass())) {
            Object value = getField(field, object);
            Object raw = null;
            if (value instanceof ValidatedField<?> validated) {
                raw = ((ValidatedField<Object>) validated).toToml(validated.get());
            } else if (value instanceof ConfigSection) {
                raw = write(value, newTable());
            }
            if (raw == null) {
                continue;
            }
            List<String> key = List.of(field.getName());
            table.set(key, raw);
            Comment comment = field.getAnnotation(Comment.class);
            if (comment != null && !comment.value().isBlank()) {
                table.setComment(key, " " + comment.value().strip().replace("\n", "\n "));
            }
        }
        return table;
    }

    /** Sets each config field of the object from the table; absent or malformed entries are left alone. */
    @SuppressWarnings("unchecked")
    public static void read(Object object, UnmodifiableConfig table) {
        for (Field field : configFields(object.getClass())) {
            Object raw = table.valueMap().get(field.getName());
            Object value = getField(field, object);
            if (raw == null || value == null) {
                continue;
            }
            try {
                if (value instanceof ValidatedField<?> validated) {
                    Object read = validated.fromToml(raw);
                    if (read != null) {
                        ((ValidatedField<Object>) validated).validateAndSet(read);
                    }
                } else if (value instanceof ConfigSection && raw instanceof UnmodifiableConfig section) {
                    read(value, section);
                }
            } catch (RuntimeException e) {
                warn("bad entry '" + field.getName() + "', keeping its default: " + e);
            }
        }
    }

    /** An instance made with the class's no-argument constructor, or null if it has none. */
    public static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            warn("cannot create " + type.getName() + ": " + e);
            return null;
        }
    }

    /** Public, non-static, non-transient fields, superclass fields first, below Config/ConfigSection. */
    private static List<Field> configFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && c != Config.class && c != ConfigSection.class;
                c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                int mods = field.getModifiers();
                if (Modifier.isPublic(mods) && !Modifier.isStatic(mods) && !Modifier.isTransient(mods)) {
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    private static Object getField(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static void warn(String message) {
        System.err.println("[Fzzy Config] " + message);
    }
}
