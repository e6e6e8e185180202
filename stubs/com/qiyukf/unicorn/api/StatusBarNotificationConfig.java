/*
 * Stand-in for the customer-service SDK's notification settings (see Unicorn).
 */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
