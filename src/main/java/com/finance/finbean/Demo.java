/*
 * Declares an empty public class with nothing declared inside it.
 */
package com.finance.finbean;

public class Demo {
}
