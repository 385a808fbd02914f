/*
 * Declares an empty public class with no fields or methods.
 */
package com.renrilin.mychat;

public class DataBindingTriggerClass {
}
