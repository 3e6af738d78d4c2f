/*
 * Declares an empty final class with no members in this package.
 */
package com.evrovo.yyb.main.fragment;

public final /* synthetic */ class ExpandFragmentApiModelOutline {
}
