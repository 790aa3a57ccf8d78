package app.helpers;

import java.util.LinkedList;

/**
 * FIFO list capped at maxSize; add evicts from the head first.
 */
public class BoundedList<E> extends LinkedList<E> {

    private int maxSize;

    public BoundedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E e) {
        // Drop the oldest elements once the list is full
        while (size() == maxSize) {
            super.remove();
        }
        return super.add(e);
    }
}
