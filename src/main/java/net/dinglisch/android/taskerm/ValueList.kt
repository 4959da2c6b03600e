/*
 * The no-argument constructor starts with an empty list; the other copies the given numbers in
 * order.
 */
package net.dinglisch.android.taskerm

/** The chosen value numbers (1 for a reading's first value) of a state. */
class ValueList() : ArrayList<Int>() {
    constructor(values: Collection<Int>) : this() {
        addAll(values)
    }
}
