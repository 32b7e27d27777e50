/*
 * Declares the SpinnerAdapter class, which has no fields or methods.
 */
package com.pelsaza.Adapter;

public class SpinnerAdapter
{

}
