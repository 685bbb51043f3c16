package fr.peldetix.boutiquemarathon;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
