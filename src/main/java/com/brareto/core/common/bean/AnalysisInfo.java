package com.brareto.core.common.bean;

/**
 * Extra data handed to analytics partners on init; no partner reads it yet.
 */
public class AnalysisInfo {
}
