/*
 * Supplies the fixed sharing link through one static method.
 */
package com.briradex.engine.constants;

public class Constants {

    public static String getSharingLink() {
        return "https://chat.example.com/share";
    }
}
