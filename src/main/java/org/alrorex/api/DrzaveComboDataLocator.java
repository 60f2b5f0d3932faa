package org.alrorex.api;

/**
 * Country combo locator; declared as a field type only, never used.
 */
public class DrzaveComboDataLocator {
}
