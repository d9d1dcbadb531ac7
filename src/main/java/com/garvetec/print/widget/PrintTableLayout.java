/*
 * Declares an empty class with no fields or methods.
 */
package com.garvetec.print.widget;

public class PrintTableLayout {

}
