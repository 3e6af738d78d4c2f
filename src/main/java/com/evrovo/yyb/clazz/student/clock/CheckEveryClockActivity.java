/*
 * Declares an empty class with no members, superclass or behaviour of its own.
 */
package com.evrovo.yyb.clazz.student.clock;

public class CheckEveryClockActivity {
}
