/*
 * Empty public class in the it.miteto package, with no members or behaviour.
 */
package it.miteto;

public class DataBindingTriggerClass {
}
