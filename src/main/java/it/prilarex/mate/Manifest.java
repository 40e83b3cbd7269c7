package it.prilarex.mate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the application ID; changing the package changes this name.
     */
    public static final String C2D_MESSAGE = "it.prilarex.mate.permission.C2D_MESSAGE";
  }
}
