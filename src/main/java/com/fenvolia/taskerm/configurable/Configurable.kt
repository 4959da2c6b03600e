/*
 * Marker interfaces with no members, naming what a profile configures and monitors.
 */
package com.fenvolia.taskerm.configurable

/** Something with args that a profile configures. */
interface Configurable

interface ConfigurableMonitor
