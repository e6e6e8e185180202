package com.obmetro.package_.net;

/**
 * The row that RecordDao stores and returns.
 */
public class LogRecord {
}
