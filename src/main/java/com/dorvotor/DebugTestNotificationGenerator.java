/*
 * Declares an empty class with no members or behavior.
 */
package com.dorvotor;

public class DebugTestNotificationGenerator {
}
