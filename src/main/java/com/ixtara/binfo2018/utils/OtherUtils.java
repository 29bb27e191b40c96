/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ixtara.binfo2018.utils;

public class OtherUtils {
}
