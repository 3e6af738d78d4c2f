/*
 * Declares a class that has no fields or methods of its own.
 */
package com.evrovo.yyb.main.discover.model;

public class DiscoverJFInfo {
}
