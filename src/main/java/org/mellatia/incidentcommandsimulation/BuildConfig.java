package org.mellatia.incidentcommandsimulation;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
