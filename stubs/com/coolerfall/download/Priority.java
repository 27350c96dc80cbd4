package com.coolerfall.download;

/** Stand-in for the HTTP download-manager library's request priority (library not served). */
public enum Priority {
    LOW, NORMAL, HIGH
}
