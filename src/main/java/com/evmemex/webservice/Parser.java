/*
 * Declares an empty public class with no members beyond Java's default constructor.
 */
package com.evmemex.webservice;

public class Parser {
}
