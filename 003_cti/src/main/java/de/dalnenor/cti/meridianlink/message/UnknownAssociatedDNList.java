/*
 * Adds no members; it differs from AddrToMonitorData only by type.
 */
package de.dalnenor.cti.meridianlink.message;

public class UnknownAssociatedDNList extends AddrToMonitorData {
}
