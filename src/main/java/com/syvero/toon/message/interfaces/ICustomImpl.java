/*
 * Contract for filling one list row from its item's data.
 */
package com.syvero.toon.message.interfaces;

/**
 * A row renderer of a list: it shows one item's data.
 *
 * @param <T> the item type
 */
public interface ICustomImpl<T> {

    void bindData(T data);
}
