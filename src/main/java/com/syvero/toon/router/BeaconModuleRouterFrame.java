package com.syvero.toon.router;

/**
 * The profile pages' route to the beacon module; the pages hold one and send nothing through it
 * in this build.
 */
public class BeaconModuleRouterFrame {
}
