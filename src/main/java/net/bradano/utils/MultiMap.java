package net.bradano.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A map that has multiple items per key. When an object is put in with a key,
 * and a value of existing objects with the same key exist, it adds the objects
 * to the list. This map keeps a linked entry set, the objects are stored in
 * the order that they were added.
 *
 * @param <T>
 *            - Key type
 * @param <V>
 *            - Value type
 */
public class MultiMap<T, V> {

    private static final long serialVersionUID = 1L;

    Map<T, List<V>> map;
    Random r;

    public MultiMap() {
        // LinkedHashMap keeps keys in first-insertion order. The wrapper locks single map calls
        // but not the value lists.
        map = Collections.synchronizedMap(new LinkedHashMap<T, List<V>>());
        r = new Random();
    }

    public Map<T, List<V>> getMap() {
        return map;
    }

    public int totalSize() {
        // Builds a full flattened copy just to count it.
        return getAllItems().size();
    }

    public boolean put(T key, V value) {
        List<V> list = map.get(key);
        if (list != null) {
            return list.add(value);
        } else {
            ArrayList<V> newList = new ArrayList<V>();
            newList.add(value);
            map.put(key, newList);
            return true;
        }
    }

    public int getTotalUniqueKeys() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }

    /**
     * The key stays mapped to an empty list, so contains(key) remains true.
     */
    public void clear(T key) {
        List<V> list = map.get(key);
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Gets the list of objects associated with the specified key.
     *
     * @param key
     *            the key
     * @return the list, or null if no list is found
     */
    public List<V> getList(T key) {
        // Returns the live list, so changes to it change the map.
        return map.get(key);
    }

    public List<V> getAllItems() {
        // Items come in key insertion order, then in the order they were added under each key.
        List<V> items = new ArrayList<V>();
        Collection<List<V>> values = map.values();

        for (List<V> l : values) {
            items.addAll(l);
        }
        return items;
    }

    /**
     * Iterates a copy, so removals through it do not touch the map.
     */
    protected Iterator<V> iterator() {
        return getAllItems().iterator();
    }

    public boolean removeItem(T key, V value) {
        List<V> list = map.get(key);
        if (list != null && list.size() > 0) {
            // Removes the first equal item only and keeps the key even if its list becomes empty.
            return list.remove(value);
        } else {
            return false;
        }
    }

    public V removeRandomItem(T key) {
        List<V> items = map.get(key);
        if (items != null && items.size() > 0) {
            V out = items.remove(r.nextInt(items.size()));
            // Unlike clear(key) and removeItem, this drops the key once its list is empty.
            if (items.isEmpty()) {
                map.remove(key);
            }
            return out;
        }
        return null;
    }

    public Collection<List<V>> getListOfLists() {
        return map.values();
    }

    public V getRandomItem(T key) {
        List<V> items = map.get(key);
        if (items != null && items.size() > 0) {
            return items.get(r.nextInt(items.size()));
        }
        return null;
    }

    public boolean contains(T key) {
        return map.containsKey(key);
    }

    public V getFirstItem(T key) {
        List<V> items = map.get(key);
        if (items != null && items.size() > 0) {
            return items.get(0);
        } else {
            return null;
        }
    }

    public V getRandomEntry() {
        List<T> keySet = new ArrayList<T>(map.keySet());
        // An empty map makes nextInt(0) throw IllegalArgumentException. A key whose list is empty
        // yields null.
        return getRandomItem(keySet.get(r.nextInt(keySet.size())));
    }
}
