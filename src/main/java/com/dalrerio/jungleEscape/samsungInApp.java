/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalrerio.jungleEscape;

public class samsungInApp  {
}
