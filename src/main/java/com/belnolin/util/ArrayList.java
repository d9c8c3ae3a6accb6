package com.belnolin.util;

/**
* ArrayList is a Vector under the name the rest of the code uses;
* callers use only the Vector methods.
*/
public class ArrayList extends java.util.Vector {
}
