// Stand-in for Fzzy Config's ValidatedList: a list config value (itself usable as a List) whose entries an entry handler checks.
package me.fzzyhmstrs.fzzy_config.validation.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import me.fzzyhmstrs.fzzy_config.validation.ValidatedField;
import me.fzzyhmstrs.fzzy_config.validation.misc.ValidatedString;

public class ValidatedList<T> extends ValidatedField<List<T>> implements List<T> {
    private final ValidatedField<T> entryHandler;

    public ValidatedList(List<T> defaultValue, ValidatedField<T> entryHandler) {
        super(new ArrayList<>(defaultValue));
        this.entryHandler = entryHandler;
    }

    public static ValidatedList<String> ofString(List<String> defaultValues) {
        return new ValidatedList<>(defaultValues, new ValidatedString(""));
    }

    public static ValidatedList<String> ofString(String... defaultValues) {
        return ofString(List.of(defaultValues));
    }

    public ValidatedField<T> getEntryHandler() {
        return entryHandler;
    }

    /** A mutable copy with each entry corrected by the entry handler (null entries dropped). */
    @Override
    public List<T> correct(List<T> input) {
        if (input == null) {
            return storedValue;
        }
        List<T> out = new ArrayList<>();
        for (T entry : input) {
            if (entry != null) {
                out.add(entryHandler.correct(entry));
            }
        }
        return out;
    }

    @Override
    public Object toToml(List<T> value) {
        List<Object> out = new ArrayList<>();
        value.forEach(entry -> out.add(entryHandler.toToml(entry)));
        return out;
    }

    /** Malformed entries are left out; a non-list entry is malformed as a whole. */
    @Override
    public List<T> fromToml(Object raw) {
        if (!(raw instanceof List<?> list)) {
            return null;
        }
        List<T> out = new ArrayList<>();
        for (Object element : list) {
            T entry = entryHandler.fromToml(element);
            if (entry != null) {
                out.add(entry);
            }
        }
        return out;
    }

    // java.util.List, on the stored list
    @Override public int size() { return storedValue.size(); }
    @Override public boolean isEmpty() { return storedValue.isEmpty(); }
    @Override public boolean contains(Object o) { return storedValue.contains(o); }
    @Override public Iterator<T> iterator() { return storedValue.iterator(); }
    @Override public Object[] toArray() { return storedValue.toArray(); }
    @Override public <A> A[] toArray(A[] a) { return storedValue.toArray(a); }
    @Override public boolean add(T t) { return storedValue.add(t); }
    @Override public boolean remove(Object o) { return storedValue.remove(o); }
    @Override public boolean containsAll(Collection<?> c) { return storedValue.containsAll(c); }
    @Override public boolean addAll(Collection<? extends T> c) { return storedValue.addAll(c); }
    @Override public boolean addAll(int index, Collection<? extends T> c) { return storedValue.addAll(index, c); }
    @Override public boolean removeAll(Collection<?> c) { return storedValue.removeAll(c); }
    @Override public boolean retainAll(Collection<?> c) { return storedValue.retainAll(c); }
    @Override public void clear() { storedValue.clear(); }
    @Override public T get(int index) { return storedValue.get(index); }
    @Override public T set(int index, T element) { return storedValue.set(index, element); }
    @Override public void add(int index, T element) { storedValue.add(index, element); }
    @Override public T remove(int index) { return storedValue.remove(index); }
    @Override public int indexOf(Object o) { return storedValue.indexOf(o); }
    @Override public int lastIndexOf(Object o) { return storedValue.lastIndexOf(o); }
    @Override public ListIterator<T> listIterator() { return storedValue.listIterator(); }
    @Override public ListIterator<T> listIterator(int index) { return storedValue.listIterator(index); }
    @Override public List<T> subList(int from, int to) { return storedValue.subList(from, to); }
    @Override public boolean equals(Object o) { return o == this || storedValue.equals(o); }
    @Override public int hashCode() { return storedValue.hashCode(); }
}
