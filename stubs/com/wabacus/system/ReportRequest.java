package com.wabacus.system;

/**
 * Stand-in for the Wabacus report framework's request of one report page; the framework is not
 * served by any registry. Wabacus hands it to the update actions it runs.
 */
public class ReportRequest {
}
