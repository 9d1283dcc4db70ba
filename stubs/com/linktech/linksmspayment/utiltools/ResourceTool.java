/*
 * Stand-in for the China Unicom payment SDK's constants: the request code of its payment screen.
 */
package com.linktech.linksmspayment.utiltools;

public class ResourceTool {
    public static final int SDK_DATA_REQ = 0x1f01;
}
