package com.prirero.android.patched;

import java.util.LinkedHashMap;

/**
 * The map the filters use for their selected choices: kept in insertion order and serializable, so
 * that a filters document travels in a Bundle whole.
 */
public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 5210390418386283497L;
}
