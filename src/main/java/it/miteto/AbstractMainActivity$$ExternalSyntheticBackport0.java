/*
 * Empty final class in the it.miteto package, with no members.
 */
package it.miteto;

public final class AbstractMainActivity$$ExternalSyntheticBackport0 {
}
