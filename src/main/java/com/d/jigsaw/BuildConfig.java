package com.d.jigsaw;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jigsaw.puzzle.games.GodandJesusChristJigsawPuzzlesFreeGames";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "GodandJesusChristJigsawPuzzlesFreeGamesAdmob";
    public static final String FLAVOR_ads = "admob";
    public static final String FLAVOR_assets = "GodandJesusChristJigsawPuzzlesFreeGames";
    public static final int VERSION_CODE = 196;
    public static final String VERSION_NAME = "1.0.196";
}
