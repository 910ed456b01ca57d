/*
 * Pairs a range with its value as a map entry and builds trimmed copies of it; withLowerBound and
 * withUpperBound return null when the trimmed range would be empty.
 */
package com.google.common.collect;

import com.google.common.base.Preconditions;

import java.util.AbstractMap;

import javax.annotation.Nullable;

final class RangeValue<K extends Comparable, V> extends AbstractMap.SimpleEntry<Range<K>, V> {

    RangeValue(Range<K> range, V value) {
        super(Preconditions.checkNotNull(range), Preconditions.checkNotNull(value));
        // The non-empty check runs only when assertions are enabled for RangeMap, as read once in
        // the static block; otherwise an empty range is accepted.
        if (assertionsOff || !range.isEmpty()) {
            return;
        } else {
            throw new AssertionError();
        }
    }

    Cut<K> getLowerBound() {
        return getKey().lowerBound;
    }

    Cut<K> getUpperBound() {
        return getKey().upperBound;
    }

    @Nullable
    RangeValue<K, V> withLowerBound(Cut<K> newLowerBound) {
        Range newRange = new Range(newLowerBound, getUpperBound());
        return newRange.isEmpty() ? null : new RangeValue(newRange, getValue());
    }

    @Nullable
    RangeValue<K, V> withUpperBound(Cut<K> newUpperBound) {
        Range newRange = new Range(getLowerBound(), newUpperBound);
        return newRange.isEmpty() ? null : new RangeValue(newRange, getValue());
    }

    private static final boolean assertionsOff;

    private static final long serialVersionUID = 0L;

    static  {
        assertionsOff = !RangeMap.class.desiredAssertionStatus();
    }

}
