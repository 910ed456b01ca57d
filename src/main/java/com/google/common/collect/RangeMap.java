/*
 * Maps non-overlapping, non-empty ranges of comparable keys to values, stored in a TreeMap keyed
 * by each range's lower cut. put first clears whatever the new range overlaps, trimming
 * neighbours, and then inserts. As a result at most one stored range contains any key, and get
 * only needs the single entry with the greatest lower cut at or below that key.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.annotation.Nullable;

@GwtIncompatible("NavigableMap")
final class RangeMap<K extends Comparable, V> implements Function<K, V>, Serializable {
    private static final long serialVersionUID = 0L;

    private final NavigableMap<Cut<K>, RangeValue<K, V>> map;

    private RangeMap(NavigableMap<Cut<K>, RangeValue<K, V>> map) {
        this.map = map;
    }

    public static <K extends Comparable, V> RangeMap<K, V> create() {
        return new RangeMap<K, V>(new TreeMap());
    }

    @Override
    public V apply(K input) {
        return get(input);
    }

    @Nullable
    public V get(K key) {
        // Cut.aboveValue(key) sorts just above key, so lowerEntry finds the range starting at or
        // below key; that range must still be checked for containment, because it may end before
        // key.
        Map.Entry<Cut<K>, RangeValue<K, V>> mapEntry = map.lowerEntry(Cut.aboveValue(key));
        return mapEntry != null && mapEntry.getValue().getKey().contains(key) ? mapEntry.getValue().getValue() : null;
    }

    public void put(Range<K> range, V value) {
        Preconditions.checkNotNull(range);
        Preconditions.checkNotNull(value);
        if (!range.isEmpty()) {
            clear(range);
            putRange(new RangeValue<K, V>(range, value));
        }
    }

    public void putAll(RangeMap<K, V> rangeMap) {
        Preconditions.checkNotNull(rangeMap);
        Iterator<RangeValue<K, V>> mapValueIterator = rangeMap.map.values().iterator();
        while (mapValueIterator.hasNext()) {
            RangeValue<K, V> mapValue = mapValueIterator.next();
            put(mapValue.getKey(), mapValue.getValue());
        }
    }

    public void clear() {
        map.clear();
    }

    public void clear(Range<K> range) {
        Preconditions.checkNotNull(range);

        if (range.isEmpty()) {
            return;
        }

        // An entry starting below the cleared range may overlap it; its left part keeps the same
        // lower cut, so putRange overwrites that entry in place.
        Map.Entry<Cut<K>, RangeValue<K, V>> rangeValueEntry = map.lowerEntry(range.lowerBound);

        if (rangeValueEntry != null) {
            RangeValue<K, V> rangeValue = rangeValueEntry.getValue();
            Cut<K> upperBound = rangeValue.getUpperBound();

            if (upperBound.compareTo(range.lowerBound) >= 0) {
                RangeValue<K, V> leftOver = rangeValue.withUpperBound(range.lowerBound);
                if (leftOver == null) {
                    removeRange(rangeValue);
                } else {
                    putRange(leftOver);
                }

                // Example: clearing 3 to 5 inside a stored 1 to 10 keeps 1 to 3 under key 1, adds
                // 5 to 10 under the cut at 5, and stops, because no other stored range can
                // overlap.
                if (upperBound.compareTo(range.upperBound) >= 0) {
                    putRange(rangeValue.withLowerBound(range.upperBound));
                    return;
                }
            }
        }

        rangeValueEntry = map.lowerEntry(range.upperBound);

        if (rangeValueEntry != null) {
            RangeValue<K, V> rangeValue = rangeValueEntry.getValue();

            Cut<K> upperBound = rangeValue.getUpperBound();

            if (upperBound.compareTo(range.upperBound) >= 0) {
                // The right part gets a new key at range.upperBound, so the old entry is removed
                // explicitly rather than overwritten.
                removeRange(rangeValue);
                putRange(rangeValue.withLowerBound(range.upperBound));
            }
        }

        // subMap excludes its upper key, so the right part just stored at range.upperBound
        // survives while every range starting inside the cleared span is dropped.
        map.subMap(range.lowerBound, range.upperBound).clear();
    }

    private void removeRange(RangeValue<K, V> rangeValue) {
        RangeValue<K, V> removed = map.remove(rangeValue.getLowerBound());
        assert removed == rangeValue;
    }

    private void putRange(@Nullable RangeValue<K, V> rangeValue) {
        // Null and empty pieces are dropped here, which lets callers pass trim results straight
        // in.
        if (rangeValue != null && !rangeValue.getKey().isEmpty()) {
            map.put(rangeValue.getLowerBound(), rangeValue);
        }

    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof RangeMap) {
            RangeMap<?, ?> other = (RangeMap) o;
            return map.equals(other.map);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }

}
