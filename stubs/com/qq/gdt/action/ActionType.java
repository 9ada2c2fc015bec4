// Stand-in for the GDT conversion SDK's action names (an ad service).
package com.qq.gdt.action;

public class ActionType {
    public static final String START_APP = "START_APP";
}
