/*
 * Contract for a list-backed adapter of T items: clearing, membership tests, bulk and single
 * inserts, replacement and removal by item or index, moving between positions, and choosing a
 * layout resource per item and position.
 */
package com.belderix.ap25.openaui.adapter.interfaces;

import android.support.annotation.NonNull;

import java.util.List;

public interface IAdapter<T> {

    void clear();

    boolean contains(@NonNull T item);

    void replaceAll(@NonNull List<T> items);

    void addAll(@NonNull List<T> items);

    void add(@NonNull T item);

    void add(int location, @NonNull T item);

    int getLayoutResId(T item, int position);

    void set(@NonNull final T oldItem, @NonNull final T newItem);

    void set(final int index, @NonNull final T item);

    void move(int fromPosition, int toPosition);

    void remove(@NonNull final T item);

    void remove(final int index);

}
